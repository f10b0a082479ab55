/*
 * Tests how MMCoroutineExceptionHandler turns failures into the message shown to the user. A
 * one-slot replay flow receives the message and is read after the handler returns, so no collector
 * is needed. Server codes, network states, SIM states and socket timeouts each map to a toast or
 * to a specific dialog, and failures with no mapping, such as a plain IllegalStateException or a
 * server error with no body, produce no message.
 */
package lgt.call.exception

import java.net.SocketTimeoutException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import lgt.call.R
import lgt.call.local.ShowingMessage
import lgt.call.ui.dialog.CommonToast
import lgt.call.ui.dialog.MMSimpleDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules by which failures become the dialog or toast shown to the user. */
@RunWith(RobolectricTestRunner::class)
class MMCoroutineExceptionHandlerTest {
    private fun shown(e: Throwable): ShowingMessage? {
        // replay = 1 keeps the emitted message in replayCache even though nothing collects the
        // flow.
        val flow = MutableSharedFlow<ShowingMessage>(replay = 1)
        // The Unconfined dispatcher starts launched work in the calling thread, so anything the
        // handler emits that way is already cached when this call returns.
        MMCoroutineExceptionHandler(flow, CoroutineScope(Dispatchers.Unconfined)).get().handleException(EmptyCoroutineContext, e)
        return flow.replayCache.firstOrNull()
    }

    /**
     * Builds a server error whose body carries the given code and the message "m".
     */
    private fun server(code: String) = MMServerException("""{"code":"$code","msg":"m"}""")

    @Test
    fun serverCodesMapToToastOrErrorDialogs() {
        // Code 20000001 becomes a toast rather than a dialog.
        assertEquals(R.string.api_server_error_20000001, (shown(server("20000001")) as CommonToast).resId)
        val known = shown(server("50010004")) as MMSimpleDialog
        // 50010004 becomes an untitled dialog whose description takes the server's message "m" as
        // its only argument.
        assertEquals(listOf(null, R.string.api_server_error_desc, "m"), listOf(known.title, known.desc, known.descArgs!!.single()))
        assertEquals(R.string.api_server_error_title, (shown(server("50000001")) as MMSimpleDialog).title)
        val unknown = shown(server("40200000")) as MMSimpleDialog
        // An unlisted code becomes the "unknown" description, with the code itself as the
        // argument.
        assertEquals(listOf(R.string.api_server_error_unknown, "40200000"), listOf(unknown.desc, unknown.descArgs!!.single()))
        assertEquals(null, shown(MMServerException(null)))
    }

    @Test
    fun networkSimAndTimeoutFailuresMapToTheirDialogs() {
        assertEquals(R.string.dialog_air_plane_mode, (shown(MMNetworkException("airplane_mode_on")) as MMSimpleDialog).desc)
        val offline = shown(MMNetworkException("unavailable network")) as MMSimpleDialog
        // Being offline gives a dialog with exit and settings buttons.
        assertEquals(listOf(R.string.button_text_exit, R.string.button_text_setting), listOf(offline.button1, offline.button2))
        assertEquals(R.string.dialog_remove_sim_auth_y_desc, (shown(CommonException("1")) as MMSimpleDialog).desc)
        assertEquals(R.string.dialog_remove_and_change_sim_auth_n_desc, (shown(CommonException("2")) as MMSimpleDialog).desc)
        // CommonException codes "1" and "2" select SIM dialogs, and an empty code gives the store
        // failure text.
        assertEquals(R.string.play_store_move_failed_content, (shown(CommonException("")) as MMSimpleDialog).desc)
        assertEquals(R.string.dialog_socket_time_exception, (shown(SocketTimeoutException()) as MMSimpleDialog).desc)
        assertTrue(shown(IllegalStateException()) == null)
    }
}
