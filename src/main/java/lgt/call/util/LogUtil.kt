package lgt.call.util

import android.util.Log
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's log. Java calls the one-argument forms statically; Kotlin passes the depth of the
 * calling frame first, which names the tag after the class and method that logged.
 */
object LogUtil {
    private const val TAG = "MM"

    private fun tag(depth: Int): String {
        // Counted from the outermost LogUtil frame, since ART lists VMStack.getThreadStackTrace
        // above Thread.getStackTrace and the JVM does not; depth 2 is the method that logged.
        val stack = Thread.currentThread().stackTrace
        val last = stack.indexOfLast { it.className == LogUtil::class.java.name }
        val frame = stack.getOrNull(last + depth - 1) ?: return TAG
        return "$TAG:${frame.className.substringAfterLast('.')}.${frame.methodName}"
    }

    private fun pretty(json: String?): String = try {
        val text = json.orEmpty().trim()
        if (text.startsWith("[")) JSONArray(text).toString(2) else JSONObject(text).toString(2)
    } catch (e: Exception) {
        json.toString()
    }

    @JvmStatic fun d(msg: String?) = d(2, msg)
    @JvmStatic fun e(msg: String?) = e(2, msg)
    @JvmStatic fun i(msg: String?) = i(2, msg)
    @JvmStatic fun w(msg: String?) = w(2, msg)
    @JvmStatic fun j(msg: String?) = j(2, msg)
    @JvmStatic fun jj(msg: String?) = jj(2, msg)

    @JvmStatic fun d(depth: Int, msg: String?) { Log.d(tag(depth), msg.toString()) }
    @JvmStatic fun e(depth: Int, msg: String?) { Log.e(tag(depth), msg.toString()) }
    @JvmStatic fun e(depth: Int, msg: String?, t: Throwable?) { Log.e(tag(depth), msg.toString(), t) }
    @JvmStatic fun i(depth: Int, msg: String?) { Log.i(tag(depth), msg.toString()) }
    @JvmStatic fun w(depth: Int, msg: String?) { Log.w(tag(depth), msg.toString()) }

    /** Logs a JSON text indented. */
    @JvmStatic fun j(depth: Int, msg: String?) { Log.d(tag(depth), pretty(msg)) }

    /** Logs a JSON text indented, in pieces that logcat does not cut. */
    @JvmStatic fun jj(depth: Int, msg: String?) {
        pretty(msg).chunked(3000).forEach { Log.d(tag(depth), it) }
    }
}
