/*
 * Robolectric tests that start Main through the launcher intent that AppRun resolves. They check
 * which screen is shown by waiting on the navigation destination id. A dialog is read as the
 * visible texts of its view and answered by clicking its left or right button. The REST stub's
 * replies and the platform shadows (telephony, connectivity, permissions) set up each case before
 * launch.
 */
package lgt.call

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.FragmentActivity
import com.valdafen.permission.PPermissionActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import lgt.call.ui.dialog.CommonDialogFragment
import lgt.call.util.DataStoreUtil
import lgt.call.util.dataStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** One test per job of the newer app, each started through the launcher intent. */
@RunWith(RobolectricTestRunner::class)
class NewAppJobsTest {
    private val run = AppRun()

    @After
    fun close() = run.close()

    /**
     * Permissions are granted before launch so the app sees them from its first check; setup()
     * drives the activity through create, start and resume.
     */
    private fun start(vararg granted: String): Main {
        shadowOf(run.app).grantPermissions(*granted)
        return run.launch(Main::class.java).get()
    }

    /**
     * Waits up to ten seconds; a timeout returns false, so the assertion fails instead of hanging.
     */
    private fun at(main: Main, id: Int) = run.waitFor { main.nav.currentDestination?.id == id }

    /**
     * Only a dialog whose view has been created counts, so a fragment that is added but not yet
     * shown is skipped.
     */
    private fun dialog(main: FragmentActivity): CommonDialogFragment? =
        main.supportFragmentManager.fragments.filterIsInstance<CommonDialogFragment>().firstOrNull { it.view != null }

    private fun dialogTexts(main: FragmentActivity): List<String> {
        run.waitFor { dialog(main) != null }
        // If no dialog appears, the list is empty and assertEquals fails, printing what was
        // expected.
        return dialog(main)?.view?.let { AppRun.texts(it) }.orEmpty()
    }

    private fun click(main: FragmentActivity, button: Int) {
        // The !! throws when no dialog is shown. The following wait returns false every time, so
        // it just runs the looper for one second to let the click's effects happen.
        dialog(main)!!.requireView().findViewById<View>(button).performClick()
        run.waitFor(1000) { false }
    }

    @Test
    fun startFetchesVersionsAndShowsPermissionScreen() {
        val main = start()
        assertTrue(at(main, R.id.permissionFragment))
        // Both version requests must be made at start, the app request carrying the app's own
        // version "05.01.00" in its query.
        assertTrue(run.stub.requests().containsAll(listOf("GET /webui/version.json", "GET /api/home/v1/apps?version=05.01.00")))
        assertTrue(AppRun.texts(main.window.decorView).contains("App permissions"))
        // the scroll bar stays inside the explanation's side padding instead of covering its text
        val scroll = main.findViewById<View>(R.id.scrollView2)
        assertTrue(scroll.verticalScrollbarWidth <= scroll.paddingEnd)
    }

    @Test
    fun majorUpdateDialogExitsOrOpensStore() {
        // With the app at 05.01.00, a reply of 05.02.00 is expected to give the dialog with Exit,
        // and 05.01.01 (next test) the one with Close.
        run.stub.set("app_version", "05.02.00")
        val main = start()
        assertEquals(listOf("Update", "A new version of the app is available. Update now?", "Exit", "Update"), dialogTexts(main))
        // a dialog wide enough to read, not a strip
        assertTrue(run.waitFor { dialog(main)!!.requireView().width * 2 > main.window.decorView.width })
        click(main, R.id.dialogButtonRight)
        // Robolectric only records started activities, so the store intent is read from the
        // application's queue.
        assertEquals("market://details?id=lgt.call", shadowOf(run.app).nextStartedActivity.dataString)
        // The stub keeps its version, so a second launch shows the same dialog again for the Exit
        // path.
        val other = start()
        dialogTexts(other)
        click(other, R.id.dialogButtonLeft)
        assertTrue(other.isFinishing)
    }

    @Test
    fun minorUpdateDialogCloseContinues() {
        run.stub.set("app_version", "05.01.01")
        val main = start()
        assertEquals(listOf("Update", "A new version of the app is available. Update now?", "Close", "Update"), dialogTexts(main))
        click(main, R.id.dialogButtonLeft)
        assertTrue(at(main, R.id.permissionFragment))
    }

    @Test
    fun roamingAtStartShowsDialogThatEndsTheTask() {
        shadowOf(run.app.getSystemService(TelephonyManager::class.java)).setIsNetworkRoaming(true)
        val main = start()
        assertEquals(listOf("The service is not available while roaming.", "OK"), dialogTexts(main))
        click(main, R.id.dialogButtonLeft)
        assertTrue(main.isFinishing)
    }

    @Test
    fun permissionButtonAsksAndGrantLeadsToMainScreen() {
        val main = start()
        assertTrue(at(main, R.id.permissionFragment))
        main.findViewById<View>(R.id.button).performClick()
        val request = shadowOf(run.app).nextStartedActivity
        val asked = request.getStringArrayExtra("permissions")!!.toList()
        assertEquals(listOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS), asked)
        // The captured request is built into a running activity by hand, since nothing starts it
        // otherwise.
        val screen = Robolectric.buildActivity(PPermissionActivity::class.java, request).setup().get()
        shadowOf(run.app).grantPermissions(*asked.toTypedArray())
        // IntArray(n) is all zeros, which is PERMISSION_GRANTED, so this answers the request with
        // every permission granted.
        screen.onRequestPermissionsResult(10, asked.toTypedArray(), IntArray(asked.size))
        assertTrue(at(main, R.id.mainFragment))
    }

    @Test
    fun permissionDeniedOrCloseFinishes() {
        val main = start()
        assertTrue(at(main, R.id.permissionFragment))
        main.findViewById<View>(R.id.button).performClick()
        val request = shadowOf(run.app).nextStartedActivity
        val asked = request.getStringArrayExtra("permissions")!!
        val screen = Robolectric.buildActivity(PPermissionActivity::class.java, request).setup().get()
        // Every entry is PERMISSION_DENIED; the test expects the main screen to finish.
        screen.onRequestPermissionsResult(10, asked, IntArray(asked.size) { PackageManager.PERMISSION_DENIED })
        assertTrue(run.waitFor { main.isFinishing })
        val other = start()
        assertTrue(at(other, R.id.permissionFragment))
        other.findViewById<View>(R.id.icClose).performClick()
        assertTrue(other.isFinishing)
        // an interrupted request, answered with empty arrays, counts as a refusal
        val third = start()
        assertTrue(at(third, R.id.permissionFragment))
        third.findViewById<View>(R.id.button).performClick()
        val again = shadowOf(run.app).nextStartedActivity
        Robolectric.buildActivity(PPermissionActivity::class.java, again).setup().get().onRequestPermissionsResult(10, arrayOf(), IntArray(0))
        assertTrue(run.waitFor { third.isFinishing })
    }

    private fun mainScreen(): Pair<Main, WebView> {
        // Only two of the three asked permissions are granted, and the main screen is still
        // expected.
        val main = start(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
        assertTrue(at(main, R.id.mainFragment))
        val web = main.findViewById<WebView>(R.id.mainWebView)
        // The page must start loading before the version check that follows can be seen.
        run.waitFor { shadowOf(web).lastLoadedUrl != null }
        // the page's version is stored before the test ends: the store's edit hops to this test's main looper
        run.waitFor { run.storedWebVersion() == "1.0.0" }
        return main to web
    }

    @Test
    fun mainScreenLoadsPageWithBridge() {
        val (_, web) = mainScreen()
        // The page URL comes from the web URL property that AppRun sets from the stub.
        assertEquals(run.stub.webUrl(), shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        assertTrue(shadowOf(web).getJavascriptInterface("MMMO") != null)
    }

    @Test
    fun newWebVersionClearsCacheAndIsStoredSameVersionKeepsIt() {
        // A stored "0.9.0" differs from the served "1.0.0", so a full cache clear is expected. A
        // second start then finds "1.0.0" stored and must not clear.
        runBlocking { run.app.dataStore.edit { it[DataStoreUtil.Keys.WEB_VERSION] = "0.9.0" } }
        val (_, web) = mainScreen()
        assertTrue(run.waitFor { shadowOf(web).didClearCacheIncludeDiskFiles() })
        assertTrue(run.waitFor { run.storedWebVersion() == "1.0.0" })
        val (_, same) = mainScreen()
        // Gives a clear that should not happen a second to show up before the check.
        run.waitFor(1000) { false }
        assertFalse(shadowOf(same).didClearCacheIncludeDiskFiles())
    }

    @Test
    fun backTwiceLeavesPermissionScreenAndOnMainGoesToPage() {
        val main = start()
        assertTrue(at(main, R.id.permissionFragment))
        main.onBackPressed()
        // Lets the looper show the toast that the first Back posts.
        run.waitFor(300) { false }
        assertEquals("Press Back again to exit.", ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(run.waitFor { main.isFinishing })

        val (page, web) = mainScreen()
        page.onBackPressed()
        // On the main screen Back is sent to the page as a JavaScript call rather than closing the
        // app.
        assertTrue(run.waitFor { shadowOf(web).lastLoadedUrl.orEmpty().startsWith("javascript:onNativeEvent(") })
        // The Kotlin literal matches \"command\":\"back\" in the URL, JSON whose quotes are
        // escaped inside a JavaScript string.
        assertTrue(shadowOf(web).lastLoadedUrl.contains("\\\"command\\\":\\\"back\\\""))
    }

    @Test
    fun simRemovedResetsAuthAndShowsDialog() {
        // Sign-in is marked complete so the test can check that the SIM removal deletes the key;
        // null means removed, not false.
        runBlocking { run.app.dataStore.edit { it[booleanPreferencesKey("isAuthComplete")] = true } }
        val main = start()
        assertTrue(at(main, R.id.permissionFragment))
        val sim = Intent("android.intent.action.SIM_STATE_CHANGED")
        // A LOADED state comes first, then ABSENT, as on a phone whose card is pulled out.
        run.app.sendBroadcast(Intent(sim).putExtra("ss", "LOADED"))
        run.app.sendBroadcast(Intent(sim).putExtra("ss", "ABSENT"))
        assertEquals(listOf("The SIM card was removed. Sign-in was reset and the app will close.", "OK"), dialogTexts(main))
        assertEquals(null, runBlocking { run.app.dataStore.data.first()[booleanPreferencesKey("isAuthComplete")] })
        click(main, R.id.dialogButtonLeft)
        assertTrue(main.isFinishing)
    }

    @Test
    fun simChangedShowsDialogThatEndsTheTask() {
        val main = start()
        assertTrue(at(main, R.id.permissionFragment))
        val loaded = Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "LOADED")
        run.app.sendBroadcast(loaded)
        // The same LOADED state sent twice is expected to be read as a changed SIM.
        run.app.sendBroadcast(loaded)
        assertEquals(listOf("The SIM card was changed. The app will close.", "OK"), dialogTexts(main))
        click(main, R.id.dialogButtonLeft)
        assertTrue(main.isFinishing)
    }

    /**
     * A getter, so each use takes the shadow of the current connectivity service.
     */
    private val connectivity get() = shadowOf(run.app.getSystemService(ConnectivityManager::class.java))

    @Test
    fun noNetworkAtStartShowsDialogAndAfterSettingsTheAppGoesOn() {
        connectivity.setDefaultNetworkActive(false)
        // The controller is kept so the test can later drive the activity's lifecycle by hand.
        val screen = run.launch(Main::class.java)
        val main = screen.get()
        assertEquals(listOf("No network connection. Check the network settings.", "Exit", "Settings"), dialogTexts(main))
        click(main, R.id.dialogButtonRight)
        val settings = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.action)
        // A request started in a new task is answered at once with a cancel, before the screen leaves.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null)
        screen.pause().stop()
        connectivity.setDefaultNetworkActive(true)
        // A stop and restart with the network back is expected to let the app go on to the
        // permission screen.
        screen.restart().resume()
        assertTrue(at(main, R.id.permissionFragment))
    }

    @Test
    fun networkLostWhileRunningShowsDialog() {
        val main = start()
        assertTrue(at(main, R.id.permissionFragment))
        // The stand-in connectivity service tells its callbacks that the network is lost.
        connectivity.setDefaultNetworkActive(false)
        assertEquals(listOf("No network connection. Check the network settings.", "Exit", "Settings"), dialogTexts(main))
    }

    @Test
    fun noNetworkAtTouchShowsDialogWhoseSettingOpensWirelessSettings() {
        val main = start()
        assertTrue(at(main, R.id.permissionFragment))
        // No active network, with no callback: only the touch finds it out.
        connectivity.setActiveNetworkInfo(null)
        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at (1, 1) with no meta state is enough to start the network check.
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(listOf("No network connection. Check the network settings.", "Exit", "Settings"), dialogTexts(main))
        click(main, R.id.dialogButtonRight)
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun serverErrorReplyShowsItsDialog() {
        // The stub replies with this code and message; the dialog is expected to show the message
        // on a new line after the generic error text.
        run.stub.set("code", "40000000")
        run.stub.set("msg", "Bad request")
        val main = start()
        assertEquals(listOf("A server error occurred.\nBad request", "OK"), dialogTexts(main))
    }
}
