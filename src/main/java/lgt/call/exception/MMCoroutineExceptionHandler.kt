/*
 * Turns uncaught coroutine exceptions into ShowingMessage dialogs and publishes them on a shared
 * flow. get() builds a CoroutineExceptionHandler that logs every exception and then picks an
 * overloaded createDialog by exception type. Server errors are mapped by their numeric code,
 * network errors by their message text, and CommonException by an integer parsed from its message.
 * Socket timeouts get a fixed dialog. Each chosen dialog goes through emitDialog, which launches
 * on the external scope so the suspending emit can run from the non-suspending handler.
 */
package lgt.call.exception

import android.annotation.SuppressLint
import java.net.SocketTimeoutException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import lgt.call.R
import lgt.call.local.ShowingMessage
import lgt.call.ui.dialog.ChangeableMMSimpleDialog
import lgt.call.ui.dialog.CommonToast
import lgt.call.util.LogUtil

class MMCoroutineExceptionHandler(private val showingMessageFlow: MutableSharedFlow<ShowingMessage>,
    private val externalScope: CoroutineScope){

    /**
     * Integer codes are compared against a CommonException's parsed message, and ROAMING_STATE
     * against an MMNetworkException's message. Code 0, which is also the fallback for a
     * non-numeric message, has no branch of its own and lands in the play-store dialog.
     */
    companion object {
        const val EXCEPTION_CODE_PLAY_STORE = 0
        const val REMOVE_SIM_AUTH_Y = 1
        const val REMOVE_AND_CHANGE_SIM_AUTH_N = 2
        const val ROAMING_STATE = "ROAMING_STATE"
    }

    /**
     * Returns null, so nothing is emitted, when the body is null or when code or msg is null.
     * Because MMServerException defaults these to "00000000" and "", only an explicit null in the
     * constructor reaches those checks.
     */
    @SuppressLint("StringFormatInvalid")
    private fun createDialog(exception: MMServerException) : ShowingMessage? {
        //오류 수신 내용을 로그에 보여준다.
        exception.body?.let {
            // Logs the raw body; it is used only here and never shown to the user.
            LogUtil.e(2, msg = it)
            if (exception.code == null) return null
            if (exception.msg == null) return null
            // For example, "40000002" becomes 40000002 and matches the first range below. A body
            // without a code field gives "00000000", which becomes 0 and falls to the unknown-code
            // branch.
            val code : Int = exception.code.toInt()
            return when {
                //해당 코드는 서버에서 어느 용도로 사용하는지 확인이 필요함.
                code == 20000001 -> {
                    val mmMsg = CommonToast(R.string.api_server_error_20000001)
                    mmMsg
                }
                //서버에서 예외가 발생했을 때,(code 까지 앱에서 사용하지 않음.)
                (code in 40000000..40000003)
                        || (code in 40100000..40100002)
                        || (code in 40400000..40400001)
                        || code in 40500000..40500000
                        || code in 41500000..41500000
                        || code in 50000000..50000000
                        || (code in 50010000..50010004) -> {
                    // Listed codes put the server's msg into a generic description, with no title.
                    ChangeableMMSimpleDialog.CommonError(desc = R.string.api_server_error_desc, descArgs =  arrayOf(exception.msg), button1 = R.string.button_text_confirm)
                }
                code == 50000001 -> {
                    // Same content as the ranged codes, but this code also gets an explicit title.
                    ChangeableMMSimpleDialog.CommonError(title = R.string.api_server_error_title, desc = R.string.api_server_error_desc, descArgs =  arrayOf(exception.msg), button1 = R.string.button_text_confirm)
                }
                else -> {
                    // Any other code shows the raw code string as the description argument.
                    ChangeableMMSimpleDialog.CommonError(desc = R.string.api_server_error_unknown, descArgs = arrayOf(exception.code), button1 = R.string.button_text_confirm)
                }
            }
        }
        return null
    }

    /**
     * A null or non-numeric message counts as 0. For example, "2" gives the SIM-change dialog,
     * while "abc" gives the play-store-failed dialog with a Close button.
     */
    private fun createDialog(exception: CommonException) : ShowingMessage {
        val errorMessage = exception.message
        return when(errorMessage?.toIntOrNull() ?: 0) {
            //sim 변경 없음 && 검증 성공
            REMOVE_SIM_AUTH_Y -> {
                LogUtil.d(2, msg = "CommonException : remove sim  auth true")
                ChangeableMMSimpleDialog.CommonError(desc = R.string.dialog_remove_sim_auth_y_desc, button1 = R.string.button_text_confirm)
            }
            //서비스 사용 중 SIM OUT /  SIM IN
            REMOVE_AND_CHANGE_SIM_AUTH_N -> {
                LogUtil.d(2, msg = "CommonException : insert sim ")
                ChangeableMMSimpleDialog.CommonError(desc = R.string.dialog_remove_and_change_sim_auth_n_desc, button1 = R.string.button_text_confirm)
            }
             else -> {
                ChangeableMMSimpleDialog.CommonError(desc = R.string.play_store_move_failed_content, button1 = R.string.button_text_close)
            }
        }
    }

    /**
     * Matches the message text exactly. Any message other than the two known ones gets the
     * unavailable-network dialog, which has exit and settings buttons.
     */
    private fun createDialog(exception: MMNetworkException) : ShowingMessage {
        val errorMessage = exception.message
        return when(errorMessage) {
            //비행기 모드
            "airplane_mode_on" -> {
                ChangeableMMSimpleDialog.AirPaneMode(desc = R.string.dialog_air_plane_mode, button1 = R.string.button_text_confirm)
            }
            //로밍 중
            ROAMING_STATE -> {
                ChangeableMMSimpleDialog.RoamingState(desc = R.string.dialog_roaming_state, button1 = R.string.button_text_confirm)
            }
            else -> {
                ChangeableMMSimpleDialog.UnavailableNetwork(desc = R.string.dialog_unavailable_network, button1 = R.string.button_text_exit, button2 = R.string.button_text_setting)
            }
            //TODO - 추가적으로 발생할 수 있는 상항에 대해서 판단해 볼 필요가 있음.
        }
    }


    /**
     * Fixed dialog for SocketTimeoutException; it is internal, so other code in the module can
     * reuse it.
     */
    internal fun createSocketTimeoutDialog() : ShowingMessage {
        return ChangeableMMSimpleDialog.CommonError(desc = R.string.dialog_socket_time_exception, button1 = R.string.button_text_confirm)
    }

    /**
     * emit suspends, but handleException cannot, so the emit is launched as a coroutine on
     * externalScope.
     */
    internal fun emitDialog(dialog: ShowingMessage){
        externalScope.launch {
            showingMessageFlow.emit(dialog)
        }
    }

    /**
     * Each call returns a new handler keyed as CoroutineExceptionHandler, ready to be added to a
     * scope or launch context.
     */
    fun get(): CoroutineExceptionHandler {
        return object: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Every exception is logged, including types that get no dialog.
                LogUtil.e(2, msg = exception.message, t = exception)
                //서버 측 API 호출 시 발생되는 exception
                if (exception is MMServerException) {
                    //exception.body 는 로그용으로만 사용.
                    createDialog(exception)?.let {
                        emitDialog(it)
                    }
                }
                //네트워크 연결 시, 발생되는 exception(비행기 모드, 네트워크 연결 X)
                else if (exception is MMNetworkException) {
                    emitDialog(createDialog(exception))
                }
                //서비스 사용 중에 로컬에서 예외가 발생하여 다이얼로그를 보여줘야 할 필요가 있는 공통 Exception
                else if (exception is CommonException) {
                    emitDialog(createDialog(exception))
                } else if (exception is SocketTimeoutException) {
                    // Any other exception type ends after the log call, with no dialog.
                    emitDialog(createSocketTimeoutDialog())
                }
            }
        }
    }
}
