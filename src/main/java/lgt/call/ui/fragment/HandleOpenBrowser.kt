/*
 * Handles an open-browser request by parsing the JSON params into OpenBrowser. It then passes the
 * url to contextUtil.openBrowser and returns its result through the triple on ioDispatcher.
 */
package lgt.call.ui.fragment

import com.google.gson.Gson
import lgt.call.data.CustomTriple
import lgt.call.data.params.OpenBrowser
import lgt.call.enums.ResultCode
import lgt.call.util.LogUtil
import lgt.call.util.sendResult
import lgt.call.util.sendResultProcess
import org.json.JSONObject

internal suspend fun MainFragment.handleOpenBrowser(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
    LogUtil.d(2, "request openBrowser")
    val params = triple.params?.toString()
    if (params != null) {
        val openBrowser = Gson().fromJson<OpenBrowser>(params, OpenBrowserTypeToken().type)
        if (openBrowser != null) {
            // No null or blank check is made on the url here, so whatever Gson parsed reaches
            // openBrowser.
            val jsonResult = contextUtil.openBrowser(openBrowser.url)
            triple.sendResultProcess(jsonResult, ioDispatcher)
            return
        }
    }
    // Null params, or params that parse to null, are answered with NO_PARAMETER.
    triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
}
