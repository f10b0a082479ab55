package lgt.call.ui.fragment

import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import lgt.call.data.params.SendOEMMessage
import lgt.call.data.params.StartCall
import lgt.call.enums.ResultCode
import lgt.call.util.LogUtil
import lgt.call.util.sendResult
import lgt.call.util.sendResultProcess

/**
 * Runs the collectors of the web requests that the main screen answers, until the calling
 * coroutine is cancelled.
 */
internal suspend fun startCollectsTask(fragment: MainFragment) = coroutineScope {
    StartCollectsScope(fragment).start(this)
}

internal suspend fun MainFragment.collectBlock1() = collectToasts()
internal suspend fun MainFragment.collectBlock2() = collectOemContacts()
internal suspend fun MainFragment.collectBlock3() = collectWebVersion()
internal suspend fun MainFragment.collectBlock4() = collectOpenBrowser()
internal suspend fun MainFragment.collectBlock5() = collectIsInstall()
internal suspend fun MainFragment.collectBlock6() = collectLaunchApp()

/** startCall: places the call through ContextUtil and reports its result. */
internal suspend fun MainFragment.collectBlock10() {
    viewModel.startCallFlow.collectLatest { triple ->
        LogUtil.d(2, "request startCall")
        val param = Gson().fromJson<StartCall>(triple.params.toString(), StartCallTypeToken().type)
        if (param?.phoneNumber == null) {
            triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
        } else {
            triple.sendResultProcess(contextUtil.startCall(param.phoneNumber, param.isDualNumber), ioDispatcher)
        }
    }
}

/** sendOEMmessage: opens the messaging app (SMS, or MMS when images are given); replies on return. */
internal suspend fun MainFragment.collectBlock11() {
    viewModel.sendOemMessageFlow.collectLatest { triple ->
        LogUtil.d(2, "request sendOEMmessage")
        val param = Gson().fromJson(triple.params.toString(), SendOEMMessage::class.java)
        if (param?.phoneNumber == null || param.message == null) {
            triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
            return@collectLatest
        }
        val reply: suspend () -> Unit = { triple.sendResult(ResultCode.SUCCESS, ioDispatcher) }
        val url = param.url
        if (url.isNullOrEmpty()) {
            contextUtil.sendSMS(param.isDualNumber, param.message, param.phoneNumber, reply)
        } else {
            contextUtil.sendMMS(param.isDualNumber, param.message, param.phoneNumber, url, reply)
        }
    }
}
