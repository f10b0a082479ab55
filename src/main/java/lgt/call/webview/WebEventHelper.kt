/*
 * Bridges a web page and native code: page strings are normalized, parsed by WebResponseHelper and
 * dispatched to the WebRequestHelper handler for their header command. Load-url and request events
 * from WebRequestHelper are republished as shared flows, and native-to-web posts are delegated to
 * WebResponseHelper.
 */
package lgt.call.webview

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import lgt.call.data.CustomPair
import lgt.call.data.CustomTriple
import lgt.call.data.Header
import lgt.call.data.params.LoadUrl
import lgt.call.enums.NetworkType
import lgt.call.enums.ResultCode
import lgt.call.util.command
import lgt.call.util.header
import lgt.call.util.quotationMarksChangeFromWeb

import org.json.JSONObject

@Singleton
class WebEventHelper @Inject constructor (
    private val requestHelper: WebRequestHelper,
    private val webResponseHelper: WebResponseHelper
) {
    companion object {
        const val TIMEOUT = 5000L
    }

    val onNativeEventFlow: SharedFlow<String> = webResponseHelper.onNativeEventFlow

    /**
     * With no replay or buffer, emit suspends until current collectors take the value, and an
     * event emitted while nothing collects is lost.
     */
    private val _loadUrlFlow = MutableSharedFlow<LoadUrl>()
    val loadUrlFlow: SharedFlow<LoadUrl> = _loadUrlFlow.asSharedFlow()

    private val _requestFlow = MutableSharedFlow<CustomTriple<JSONObject, ((String) -> Unit), JSONObject>>()
    val requestFlow: SharedFlow<CustomTriple<JSONObject, ((String) -> Unit), JSONObject>> = _requestFlow.asSharedFlow()

    /**
     * Replaces any callbacks already set on requestHelper; each lambda emits its receiver.
     */
    init {
        // Forward load-url and request events from the request helper into the shared flows
        requestHelper.loadUrl = { _loadUrlFlow.emit(this) }
        requestHelper.requestListener = { _requestFlow.emit(this) }
    }

    fun postOnBackPress(callback: (CustomPair<ResultCode, JSONObject?>) -> Unit): Header = webResponseHelper.postOnBackPress(callback)

    fun postCallWebPage(type: String, callback: (CustomPair<ResultCode, JSONObject?>) -> Unit): Header = webResponseHelper.postCallWebPage(type, callback)

    fun postNotifyNetworkType(type: NetworkType, callback: (CustomPair<ResultCode, JSONObject?>) -> Unit): Header = webResponseHelper.postNotifyNetworkType(type, callback)

    fun onNativeEvent(arg: String) = webResponseHelper.onNativeEvent(arg)

    /**
     * A null string is ignored.
     */
    internal fun anEventFromWeb(arg: String?) { arg?.let { webEventProcess(it.quotationMarksChangeFromWeb()) } }

    fun webEventProcess(arg: String) {
        webResponseHelper.catchResponseFromWeb(arg)?.let {
            // Without a header, a command or a registered handler the event is dropped; otherwise
            // the handler gets it plus a reply function that forwards to onNativeEvent.
            requestHelper[it.header?.command]?.let { callback ->
                callback(it) { res -> webResponseHelper.onNativeEvent(res) }
            }
        }
    }
}
