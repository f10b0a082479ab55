package lgt.call.ui.fragment

import com.google.gson.reflect.TypeToken

import lgt.call.data.params.OpenBrowser

/**
 * Subclassing TypeToken gives Gson the OpenBrowser type through its type property.
 */
class OpenBrowserTypeToken: TypeToken<OpenBrowser>()
