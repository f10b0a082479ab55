/*
 * Starts every MainFragment flow collector on the given UI scope, one coroutine each, since each
 * collection suspends for as long as its flow runs. Clipboard copy, app finish and biometric
 * requests are handled inline, and the rest run in the fragment's collectBlock functions. Each
 * inline handler replies to its request with a result code, passing ioDispatcher.
 */
package lgt.call.ui.fragment

import androidx.core.app.ActivityCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import lgt.call.data.params.CopyText
import lgt.call.enums.ResultCode
import lgt.call.util.LogUtil
import lgt.call.util.Utils
import lgt.call.util.sendResult
import lgt.call.util.sendResultProcess

internal class StartCollectsScope(private val fragment: MainFragment) {

    fun start(uiScope: CoroutineScope) {
        with(fragment) {
            uiScope.launch { collectBlock1() }
            uiScope.launch { collectBlock2() }
            uiScope.launch { collectBlock3() }
            uiScope.launch { collectBlock4() }
            uiScope.launch { collectBlock5() }
            uiScope.launch { collectBlock6() }
            uiScope.launch {
                // collectLatest cancels a handler that is still running when the next request
                // arrives, so only the newest request is sure to finish.
                viewModel.copyTextFlow.collectLatest {
                    // Missing params give a null CopyText and fall through to NO_PARAMETER;
                    // present params are turned into a string and parsed as JSON.
                    val copyText = it.params?.let { params ->
                        Gson().fromJson<CopyText>(params.toString(), object : TypeToken<CopyText>() {}.type)
                    }
                    if (copyText != null) {
                        val clipboardResult = contextUtil.setClipBoard(copyText.message)
                        it.sendResultProcess(clipboardResult, ioDispatcher)
                        // The toast shows only for a successful copy on a device that passes both
                        // Utils checks.
                        if (
                            clipboardResult.resultCode.isSuccess &&
                            Utils.isLowerThanAndroid12NamelySdk32() && Utils.isSamsung()
                        ) {
                            showToast("클립보드에 복사되었습니다.")
                        }
                    }
                    else {
                        it.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
                    }
                }
            }
            uiScope.launch {
                viewModel.finishAppFlow.collectLatest {
                    // The parameters are parsed but not used.
                    it.params?.let { params ->
                        Gson().fromJson<CopyText>(params.toString(), object : TypeToken<CopyText>() {}.type)
                    }
                    // The reply is sent before finishAffinity finishes this activity and the ones
                    // below it in its task.
                    it.sendResult(ResultCode.SUCCESS, ioDispatcher)
                    ActivityCompat.finishAffinity(requireActivity())
                }
            }
            uiScope.launch {
                viewModel.biometricFlow.collectLatest {
                    LogUtil.d(2, "request biometric but not supported")
                    // A null emission sends nothing, and every non-null request is answered with
                    // FAIL.
                    it?.sendResult(ResultCode.FAIL, ioDispatcher)
                }
            }
            uiScope.launch { collectBlock10() }
            uiScope.launch { collectBlock11() }
        }
    }
}
