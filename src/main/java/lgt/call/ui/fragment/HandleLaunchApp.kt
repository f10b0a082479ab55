/*
 * Handles a launch-app request by parsing the JSON params into a PackageName and rejecting a
 * missing or empty name. Only a valid name reaches contextUtil.launchApp, and its result is
 * returned through the triple on ioDispatcher.
 */
package lgt.call.ui.fragment

import com.google.gson.Gson
import lgt.call.data.CustomTriple
import lgt.call.data.params.PackageName
import lgt.call.enums.ResultCode
import lgt.call.util.LogUtil
import lgt.call.util.sendResult
import lgt.call.util.sendResultProcess
import org.json.JSONObject

internal suspend fun MainFragment.handleLaunchApp(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
    LogUtil.d(2, "request launchApp")
    val params = triple.params?.toString()
    if (params != null) {
        val request = Gson().fromJson<PackageName>(params, PackageNameTypeToken().type)
        if (request != null) {
            val packageName = request.packageName
            // A null name, or a blank one such as "  ", is answered with NO_PARAMETER before
            // contextUtil is called, and the function returns.
            if (packageName == null) {
                triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
                return
            }
            if (packageName.isBlank()) {
                triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
                return
            }
            val jsonResult = contextUtil.launchApp(packageName)
            triple.sendResultProcess(jsonResult, ioDispatcher)
            return
        }
    }
    // Null params, or params that Gson parses to null, also get NO_PARAMETER.
    triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
}
