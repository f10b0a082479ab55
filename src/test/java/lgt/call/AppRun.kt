package lgt.call

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import java.time.Duration
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lgt.call.util.DataStoreUtil
import lgt.call.util.dataStore
import stubs.rest.RestStub

/** Test helper: the stand-in host, a launch through the manifest's launcher intent, and waiting. */
class AppRun(val stub: RestStub = RestStub.start()) : AutoCloseable {
    init {
        System.setProperty("lgt.call.api.url", stub.baseUrl())
        System.setProperty("lgt.call.web.url", stub.webUrl())
        // A phone always has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        Settings.System.putInt(app.contentResolver, Settings.System.AIRPLANE_MODE_ON, 0)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkOperator("45006")
    }

    val app: MMApplication get() = RuntimeEnvironment.getApplication() as MMApplication

    /** The launcher intent resolved by the package manager, as the home screen starts the app. */
    fun launcherIntent(): Intent {
        val query = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(query, 0).first().activityInfo
        return Intent(query).setClassName(info.packageName, info.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = launcherIntent()): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** The web page's version as the app has stored it. */
    fun storedWebVersion(): String? = runBlocking { app.dataStore.data.first()[DataStoreUtil.Keys.WEB_VERSION] }

    /** Runs the main looper, its clock moving with real time, until [done] holds. */
    fun waitFor(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    override fun close() {
        stub.close()
        System.clearProperty("lgt.call.api.url")
        System.clearProperty("lgt.call.web.url")
    }

    companion object {
        /** The visible texts of a view tree, in order. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
