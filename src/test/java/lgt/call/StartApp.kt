package lgt.call

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (not part of the test run):
 *   mvn -B test -Dtest=StartApp [-Dcomponent=<activity or widget provider class>] [-Dwait=<ms>]
 * Starts the REST/web stand-in, launches the component (default: the manifest's launcher
 * activity) the way Android does, prints the visible texts and view tree, and saves a screenshot
 * to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        AppRun().use { run ->
            val component = System.getProperty("component")?.takeIf { it.isNotBlank() }
            val root: View = if (component == null || Activity::class.java.isAssignableFrom(Class.forName(component))) {
                val intent = if (component == null) run.launcherIntent() else Intent().setClassName(run.app, component)
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = run.launch(cls, intent).get()
                run.waitFor(System.getProperty("wait", "3000").toLong()) { false }
                (activity.supportFragmentManagerDialog() ?: activity.window.decorView)
            } else {
                val manager = AppWidgetManager.getInstance(run.app)
                val id = shadowOf(manager).createWidget(Class.forName(component).asSubclass(android.appwidget.AppWidgetProvider::class.java), 0)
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
