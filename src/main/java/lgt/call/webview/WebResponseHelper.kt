/*
 * Carries request and reply messages between native code and a web page. Each post method makes a
 * header with a fresh UUID key under a command type and starts a 5-second timer. It then stores a
 * pending entry with its callback, keyed by command and then key, and emits the request JSON on a
 * shared flow for collectors to deliver. Incoming web text goes through catchResponseFromWeb:
 * messages with a result are matched to a pending entry by header command and key, and the rest
 * are returned to the caller. Reply and timeout both remove the entry atomically, so the first one
 * to arrive decides the outcome and each stored callback fires at most once.
 */
package lgt.call.webview

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import lgt.call.data.CustomPair
import lgt.call.data.Header
import lgt.call.data.RequestWrapper
import lgt.call.data.params.ChangedNetworkType
import lgt.call.data.params.EmptyParam
import lgt.call.enums.HeaderType
import lgt.call.enums.NetworkType
import lgt.call.enums.ResultCode
import lgt.call.util.LogUtil
import lgt.call.util.command
import lgt.call.util.header
import lgt.call.util.key
import lgt.call.util.result
import org.json.JSONException
import org.json.JSONObject

@Singleton
class WebResponseHelper @Inject constructor(
    private val externalScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val executorService: ScheduledExecutorService
) {
    /**
     * No replay and no extra buffer, so emit suspends until every current subscriber takes the
     * value, and a value emitted while nobody collects is dropped.
     */
    private val _onNativeEventFlow = MutableSharedFlow<String>()
    val onNativeEventFlow: SharedFlow<String> = _onNativeEventFlow.asSharedFlow()
    /**
     * Overwritten by each getUuid call, so it only holds the most recently issued request id.
     */
    private var uuid: UUID = UUID.randomUUID()

    private fun getUuid(): UUID {
        uuid = UUID.randomUUID()
        return uuid
    }

    // String string of request
    fun onNativeEvent(arg: String?) {
        // Emits inside a coroutine because emit suspends; a null arg launches a coroutine that
        // emits nothing.
        externalScope.launch {
            arg?.let { _onNativeEventFlow.emit(it) }
        }
    }

    /**
     * Outer key is the header command, inner key is the request id; the timer thread and the reply
     * path may remove entries concurrently.
     */
    private val responseMap = ConcurrentHashMap<String, MutableMap<String, ReqRes>>()

    /**
     * @param msg - JSON string from webview
     * @return the parsed message, or null if it is blank or a response to a native request
     */
    fun catchResponseFromWeb(msg: String): JSONObject? {
        var response: JSONObject
        if (msg.isBlank()) {
            return null
        }
        LogUtil.j(
            2,
            "========================================input message===============================================")
        LogUtil.jj(2, msg)
        LogUtil.j(
            2,
            "====================================================================================================")
        // A parse failure is logged and replaced by an empty object instead of propagating.
        try {
            // json string to object
            response = JSONObject(msg)
        } catch (e: JSONException) {
            LogUtil.e(2, e.message, e)
            // set json object
            response = JSONObject()
        }

        val res = response.result
        // Without a result the message counts as a web-initiated event for the caller; with one it
        // is consumed as a reply and null is returned.
        return if (res == null) {
            response
        } else {
            LogUtil.i(2, "input message : response")
            handleResponse(response)
            null
        }
    }

    private fun setMap(key: String, id: String, reqRes: ReqRes) {
        // putIfAbsent makes two first inserts for the same command share one inner map.
        responseMap.putIfAbsent(key, ConcurrentHashMap())
        val map = responseMap[key]
        map?.put(id, reqRes)
    }

    private fun handleResponse(response: JSONObject) {
        // Replies with no header, an unknown command, or an expired or unknown key are dropped
        // silently.
        val header = response.header ?: return
        val map = responseMap[header.command] ?: return

        // Posted requests store SUCCESS, so an answered request reports SUCCESS together with the
        // web result.
        // The answered entry is removed, so its timer and a repeated reply find nothing.
        val reqRes = map.remove(header.key) ?: return
        reqRes.callback.invoke(CustomPair(reqRes.code, response.result))
    }

    private fun executeTimer(header: Header) {
        // On timeout a still-pending request gets FAIL and is removed; other pending requests
        // keep their own timers.
        executorService.schedule(Runnable {
            cancel(header)
        }, 5000, TimeUnit.MILLISECONDS)
    }

    /**
     * Returns true only when the entry was still pending, and false when the command has no map.
     */
    private fun cancel(header: Header): Boolean {
        responseMap[header.command]?.let { map ->
            val res = map.remove(header.key)
            res?.let {
                LogUtil.d(2, "cancel: " + header.command)
                res.responseFailure()
            }
            return res != null
        }
        return false
    }

    ///////Back Press Start///////
    fun postOnBackPress(callback: (CustomPair<ResultCode, JSONObject?>) -> Unit): Header {
        val id = getUuid().toString()
        val header = Header(HeaderType.BACK.type, id)
        // Example: post at 0 s and reply at 3 s gives the callback SUCCESS with the result, and
        // the timer at 5 s finds nothing. A reply at 6 s comes after FAIL was already sent at 5 s
        // and is ignored.
        executeTimer(header)
        val emptyParam = EmptyParam(null)
        val requestWrapper = RequestWrapper(header, emptyParam)
        val str = requestWrapper.toJsonString()
        setMap(HeaderType.BACK.type, id, ReqRes(ResultCode.SUCCESS, callback))
        // The header is returned at once and the request reaches the flow asynchronously, after
        // the entry is already stored.
        externalScope.launch(ioDispatcher) {
            onNativeEvent(str)
        }
        return header
    }

    ///////Back Press End///////

    ///////Call WebPage Start///////
    fun postCallWebPage(
        type: String, callback: (CustomPair<ResultCode, JSONObject?>) -> Unit
    ): Header {

        val id = getUuid().toString()
        val header = Header(HeaderType.CALL_WEB_PAGE.type, id)
        executeTimer(header)
        // The page type goes to the web as param.type.
        val requestWrapper = RequestWrapper(header, mapOf("type" to type))
        val str = requestWrapper.toJsonString()
        setMap(HeaderType.CALL_WEB_PAGE.type, id, ReqRes(ResultCode.SUCCESS, callback))

        externalScope.launch(ioDispatcher) {
            onNativeEvent(str)
        }
        return header
    }

    ///////Call WebPage End///////

    fun postNotifyNetworkType(
        type: NetworkType,
        callback: (CustomPair<ResultCode, JSONObject?>) -> Unit
    ): Header {
        val id = getUuid().toString()
        val header = Header(HeaderType.CHANGED_NETWORK_TYPE.type, id)
        executeTimer(header)
        val param = ChangedNetworkType(type.string)
        val requestWrapper = RequestWrapper(header, param)
        val str = requestWrapper.toJsonString()

        setMap(
            HeaderType.CHANGED_NETWORK_TYPE.type,
            id,
            ReqRes(ResultCode.SUCCESS, callback = callback)
        )
        externalScope.launch(ioDispatcher) {
            onNativeEvent(str)
        }
        return header
    }

    /**
     * code is what a matched reply reports; responseFailure reports FAIL with no data and is used
     * on timeout.
     */
    private data class ReqRes(
        val code: ResultCode,
        val callback: (CustomPair<ResultCode, JSONObject?>) -> Unit
    ) {
        fun responseFailure() {
            callback.invoke(CustomPair(ResultCode.FAIL, null))
        }
    }
}
