/*
 * Answers an install-check request by parsing the triple's JSON params into PackageNames. It then
 * asks contextUtil whether the package is installed and sends that result back through the triple
 * on ioDispatcher.
 */
package lgt.call.ui.fragment

import com.google.gson.Gson
import lgt.call.data.CustomTriple
import lgt.call.data.params.PackageNames
import lgt.call.enums.ResultCode
import lgt.call.util.LogUtil
import lgt.call.util.sendResult
import lgt.call.util.sendResultProcess
import org.json.JSONObject

internal suspend fun MainFragment.handleIsInstall(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
    LogUtil.d(2, "request isInstall")
    val params = triple.params?.toString()
    if (params != null) {
        val request = Gson().fromJson<PackageNames>(params, PackageNamesTypeToken().type)
        if (request != null) {
            // The parsed packageName goes straight to contextUtil with no null or blank check
            // here.
            val jsonResult = contextUtil.isPackageInstalled(request.packageName)
            triple.sendResultProcess(jsonResult, ioDispatcher)
            return
        }
    }
    // Reached when params are null or Gson parses them to null, so the caller gets a NO_PARAMETER
    // reply.
    triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
}
