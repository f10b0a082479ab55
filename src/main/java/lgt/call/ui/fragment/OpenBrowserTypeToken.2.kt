package lgt.call.ui.fragment

import com.google.gson.reflect.TypeToken
import lgt.call.data.params.OpenBrowser

/**
 * The subclass keeps OpenBrowser as the target type for Gson.
 */
internal class OpenBrowserTypeToken : TypeToken<OpenBrowser>()
