/*
 * Handles toast requests from toastFlow by parsing each request's params as ToastParams, showing
 * the message and sending the toast result back to the requester on ioDispatcher, or NO_PARAMETER
 * when there are no usable params.
 */
package lgt.call.ui.fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.collectLatest

import lgt.call.data.params.ToastParams
import lgt.call.enums.ResultCode
import lgt.call.util.LogUtil
import lgt.call.util.sendResult
import lgt.call.util.sendResultProcess

internal suspend fun MainFragment.collectToasts() {
    viewModel.toastFlow.collectLatest { triple ->
        LogUtil.d(2, "request toast")
        // The params object is turned into a string and read back as JSON, so null params give a
        // null param.
        val param = triple.params?.let { Gson().fromJson<ToastParams>(it.toString(), object :
            TypeToken<ToastParams>() {}.type) }
        param?.let {
            showToast(it.message).let { result ->
                triple.sendResultProcess(result, ioDispatcher)
            }
        } ?: run {
            // Reached when params are absent or Gson parses them to null, so no toast is shown.
            triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
        }
    }
}
