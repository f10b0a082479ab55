package lgt.call

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.CallLog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.io.File
import lgt.call.support.GatewayRule
import lgt.call.view.SecretCallTest
import lgt.call.view.contactslist.PhonebookProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.calllog.CallLogStub

/**
 * The start command (not part of the test run):
 *   mvn -B test -Dtest=StartApp [-Dcomponent=<activity or widget provider class>] [-Dwait=<ms>]
 * Starts the REST/web, gateway and media-server stand-ins and the phone book and call log stand-ins (a few rows each),
 * launches the component (default: the manifest's launcher activity) the way Android does, prints the visible texts
 * and view tree, and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val gateway = GatewayRule()

    @Test
    fun start() {
        val media = stubs.media.MediaServer()
        // the phone's own phone book and call log
        PhonebookProvider.install(arrayOf("1", "홍길동", "010-1111-2222"), arrayOf("2", "김철수", "01033334444#"), arrayOf("3", "Lee", "01055556666"))
        Robolectric.setupContentProvider(CallLogStub::class.java, CallLog.AUTHORITY)
        SecretCallTest.call("3", "김철수", "01033334444", System.currentTimeMillis() - 3600000, 0)
        SecretCallTest.call("1", null, "01077778888", System.currentTimeMillis() - 60000, 95)
        AppRun().use { run ->
            run.app.getSharedPreferences("PopupFlag", 0).edit().putString("mcmsServerIP", media.address()).commit()
            val component = System.getProperty("component")?.takeIf { it.isNotBlank() }
            val root: View = if (component == null || Activity::class.java.isAssignableFrom(Class.forName(component))) {
                val intent = if (component == null) run.launcherIntent() else Intent().setClassName(run.app, component)
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = run.launch(cls, intent).get()
                run.waitFor(System.getProperty("wait", "3000").toLong()) { false }
                (activity.supportFragmentManagerDialog() ?: activity.window.decorView)
            } else {
                // bound to the home screen, then sent the update the home screen sends
                val manager = AppWidgetManager.getInstance(run.app)
                val cls = Class.forName(component)
                val id = 1
                shadowOf(manager).bindAppWidgetId(id, android.content.ComponentName(run.app, cls))
                (cls.getConstructor().newInstance() as android.content.BroadcastReceiver).onReceive(run.app,
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(run.app, cls).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
                run.waitFor(System.getProperty("wait", "1000").toLong()) { false }
                shadowOf(manager).getViewFor(id)
            }
            println("=== " + (component ?: "launcher") + ": visible texts")
            AppRun.texts(root).forEach { println("  $it") }
            println("=== view tree")
            tree(root, "  ")
            val file = File("target/screenshot.png")
            screenshot(root).compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
            println("=== screenshot: " + file.absolutePath)
        }
        media.stop()
    }

    /** A dialog shown on top of the activity is what the screen shows. */
    private fun Activity.supportFragmentManagerDialog(): View? =
        (this as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager?.fragments
            ?.filterIsInstance<androidx.fragment.app.DialogFragment>()?.firstNotNullOfOrNull { it.dialog?.window?.decorView }

    private fun tree(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        println(indent + view.javaClass.simpleName + (id?.let { " #$it" } ?: "") +
            ((view as? android.widget.TextView)?.text?.takeIf { it.isNotBlank() }?.let { " \"$it\"" } ?: ""))
        if (view is ViewGroup) (0 until view.childCount).forEach { tree(view.getChildAt(it), "$indent  ") }
    }

    private fun screenshot(view: View): Bitmap {
        if (view.width == 0) {
            val host = FrameLayout(view.context).apply { addView(view, 1080, 1920) }
            host.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            host.layout(0, 0, 1080, 1920)
        }
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
