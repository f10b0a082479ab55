/*
 * Runs a suspend block on a chosen dispatcher and turns its outcome into one of these string-coded
 * results, logging each caught exception before mapping it. fromCode maps a code string back to an
 * entry, and isSuccess is true only for SUCCESS.
 */
package lgt.call.enums

import android.content.OperationApplicationException
import android.content.pm.PackageManager
import android.os.RemoteException
import com.google.gson.JsonSyntaxException
import java.net.URISyntaxException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import lgt.call.util.LogUtil

enum class ResultCode(val code: String) {
    SUCCESS("200"),
    NO_PARAMETER("9000"),
    JSON_PARSE_ERROR("9001"),
    PERMISSION_ERROR("9002"),
    COMMAND_ERROR("9003"),
    API_NETWORK_ERROR("9004"),
    FUNCTION_CANCEL("9005"),
    /**
     * These three entries share "9999", so fromCode("9999") always returns CANCELLATION_EXCEPTION,
     * the first match in declaration order.
     */
    CANCELLATION_EXCEPTION("9999"),
    NULL_POINTER_FAIL("9999"),
    FAIL("9999");

    companion object {
        const val CODE = "code"

        // 성공으로 간주되는 상태 목록
        private val SUCCESS_STATES = setOf(SUCCESS)

        // 주어진 code 문자열로부터 ResultCode를 반환하는 함수
        @JvmStatic
        fun fromCode(code: String): ResultCode {
            // Scans entries in declaration order; an unknown code such as "1234" falls back to
            // FAIL instead of throwing.
            return values().find { it.code == code } ?: FAIL
        }

        // block을 실행하고 발생한 예외를 ResultCode로 변환하는 함수
        @JvmStatic
        suspend fun setRunCatching(dispatcher: CoroutineContext = Dispatchers.IO, block: suspend () -> Unit): ResultCode {
            // The block runs inside withContext(dispatcher), and the try/catch sits inside it, so
            // exceptions from the block are mapped here rather than leaving this function.
            return withContext(dispatcher) {
                try {
                    block()
                    SUCCESS
                } catch (e: CancellationException) {
                    LogUtil.e(2, "CancellationException : ${e.message}")
                    CANCELLATION_EXCEPTION
                } catch (e: SecurityException) {
                    LogUtil.e(2, "SecurityException : ${e.message}")
                    PERMISSION_ERROR
                } catch (e: JsonSyntaxException) {
                    LogUtil.e(2, "JsonSyntaxException : ${e.message}")
                    JSON_PARSE_ERROR
                } catch (e: RemoteException) {
                    LogUtil.e(2, "RemoteException : ${e.message}")
                    FAIL
                } catch (e: OperationApplicationException) {
                    LogUtil.e(2, "OperationApplicationException : ${e.message}")
                    FAIL
                } catch (e: URISyntaxException) {
                    LogUtil.e(2, "URISyntaxException : ${e.message}")
                    FAIL
                } catch (e: NullPointerException) {
                    LogUtil.e(2, "NullPointerException : ${e.message}")
                    NULL_POINTER_FAIL
                } catch (e: PackageManager.NameNotFoundException) {
                    LogUtil.e(2, "NameNotFoundException : ${e.message}")
                    FAIL
                } catch (e: NumberFormatException) {
                    LogUtil.e(2, "NumberFormatException : ${e.message}")
                    // Only an exception whose message is exactly "null" becomes NO_PARAMETER; any
                    // other message, such as "abc", gives FAIL.
                    if(e.message == "null") NO_PARAMETER
                    else FAIL
                } catch (e: Exception) {
                    // This catch-all must stay last, or the specific handlers above it could never
                    // be reached; Throwables that are not Exceptions are not caught.
                    LogUtil.e(2, "Exception : ${e.message}")
                    LogUtil.e(2, "Exception : $e")
                    FAIL
                }
            }
        }
    }

    // 성공으로 간주되는지 확인하는 프로퍼티
    val isSuccess: Boolean
        get() = this in SUCCESS_STATES

}
