package lgt.call.ui.fragment

import com.google.gson.reflect.TypeToken

import lgt.call.data.params.OpenBrowser

/**
 * Subclassing TypeToken gives Gson the OpenBrowser type through its type property.
 * The subclass keeps OpenBrowser as the target type for Gson.
 */
class OpenBrowserTypeToken: TypeToken<OpenBrowser>()
