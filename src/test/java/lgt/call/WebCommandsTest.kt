/*
 * Launches Main under Robolectric and acts as the web page, sending JSON requests to the "MMMO"
 * JavaScript interface registered on the main WebView. It reads the app's replies from the
 * WebView's last loaded URL, which has the form javascript:onNativeEvent('…'). Each request gets a
 * fresh header key, and call() sends the request, waits for the reply with that key and checks
 * that the reply names the same command. Commands whose reply depends on another screen
 * (permission requests, the messaging app) are sent with execute() and fixed keys, that screen is
 * then completed, and eventFor() picks up the reply. mainScreen() must run first in each test
 * because main and web are lateinit.
 */
package lgt.call

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.ContactsContract
import android.webkit.WebView
import com.valdafen.permission.PPermissionActivity
import java.io.File
import lgt.call.util.quotationMarksChangeFromWeb
import lgt.call.ui.fragment.MainFragment
import lgt.call.webview.WebEventHelper
import lgt.call.webview.WebViewControl
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubs.contacts.ContactsStub

/**
 * The web page's commands, each played from the page's side: a request handed to the MMMO object
 * the app registered on its WebView, and the answer the app loads as javascript:onNativeEvent('…').
 */
@RunWith(RobolectricTestRunner::class)
class WebCommandsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own AppRun, which close()
     * shuts down afterwards.
     */
    private val run = AppRun()
    private lateinit var main: Main
    private lateinit var web: WebView
    /**
     * Counts the requests sent by call() in one test, giving keys "k1", "k2" and so on; it starts
     * at 0 again in each new test instance.
     */
    private var keys = 0

    @After
    fun close() = run.close()

    private fun mainScreen(vararg granted: String) {
        // Only these permissions plus the ones passed in are granted. The contact permissions stay
        // denied unless a test passes them, and checkAndRequestPermission depends on that.
        shadowOf(run.app).grantPermissions(
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, *granted
        )
        main = run.launch(Main::class.java).get()
        // waitFor returns false on timeout, so the test fails here if navigation never reaches
        // mainFragment.
        assertTrue(run.waitFor { main.nav.currentDestination?.id == R.id.mainFragment })
        web = main.findViewById(R.id.mainWebView)
        // A loaded URL shows that the main fragment has set up the page, and the page's requests
        // assume that setup.
        assertTrue(run.waitFor { shadowOf(web).lastLoadedUrl != null })
        // the page's version is stored before the test ends: the store's edit hops to this test's main looper
        run.waitFor { run.storedWebVersion() == "1.0.0" }
    }

    /** The page's window.MMMO.execute(text). */
    private fun execute(text: String) =
        (shadowOf(web).getJavascriptInterface("MMMO") as WebViewControl.WebViewNativeInterface).execute(text)

    /** The message last handed to the page's onNativeEvent. */
    private fun event(): JSONObject? = shadowOf(web).lastLoadedUrl?.takeIf { it.startsWith(EVENT) }
        ?.let { JSONObject(it.removePrefix(EVENT).removeSuffix("')").quotationMarksChangeFromWeb()) }

    private fun eventFor(key: String): JSONObject {
        // Only the most recent load is examined, so this wait must follow the request it answers.
        // The failure message shows whatever URL was loaded last.
        assertTrue("no answer to $key: " + shadowOf(web).lastLoadedUrl, run.waitFor { event()?.optJSONObject("header")?.optString("key") == key })
        return event()!!
    }

    /** Sends [command] with [param] (JSON text; null sends none) and returns the app's answer. */
    private fun call(command: String, param: String? = "{}"): JSONObject {
        // For example, the third call() in a test uses key "k3", so its reply cannot be mistaken
        // for the reply to an earlier request.
        val key = "k${++keys}"
        val request = JSONObject().put("header", JSONObject().put("command", command).put("key", key))
        // A null param leaves out the "param" field entirely. The errorsAreAnswered and
        // writeReadDeleteData tests use this to get code 9000.
        param?.let { request.put("param", JSONObject(it)) }
        execute(request.toString())
        // The reply's header must repeat the command as well as the key.
        return eventFor(key).also { assertEquals(command, it.getJSONObject("header").getString("command")) }
    }

    /**
     * getString throws a JSONException when a reply has no resultCode, which fails the test.
     */
    private val JSONObject.code: String get() = getString("resultCode")

    /** The next activity started for a result with [action] (the messaging app). */
    private fun forResult(action: String): Intent {
        var found: Intent? = null
        assertTrue(run.waitFor {
            // Started-for-result intents are drained one by one until one has the wanted action.
            // Non-matching intents are consumed and dropped, and the sequence ends when the shadow
            // returns null.
            found = generateSequence { shadowOf(main).nextStartedActivityForResult?.intent }.firstOrNull { it.action == action }
            found != null
        })
        return found!!
    }

    /**
     * Removes and returns the next activity start recorded on the application, so each assertion
     * consumes exactly one start.
     */
    private fun started(): Intent = shadowOf(run.app).nextStartedActivity

    /** The next start of the permission screen; the system permission dialogs that earlier screens started are passed over. */
    private fun permissionRequest(): Intent {
        var request: Intent? = null
        assertTrue(run.waitFor {
            // A null poll keeps the last start seen, so a start found earlier is not lost. Each
            // newer start replaces the older one until the permission screen appears.
            request = shadowOf(run.app).nextStartedActivity ?: request
            request?.component?.className == PPermissionActivity::class.java.name
        })
        return request!!
    }

    @Test
    fun deviceInfoAndUserInfo() {
        mainScreen()
        val info = call("getDeviceInfo").getJSONObject("result")
        // The device info holds exactly 17 fields, so adding or removing one fails this check.
        assertEquals(17, info.length())
        assertEquals("3", info["InPLATF"])
        assertEquals("05.01.00", info["InCLIVER"])
        // The encrypted build values reach the page decrypted by the app at run time.
        assertTrue(info.getString("gwURL").isNotBlank() && info["gwURL"] != MMBuildConfig.Api.gwURL)
        // The key given to the page must differ from the stored build value, just as the gateway
        // URL does.
        assertNotEquals(MMBuildConfig.SecurityKey.gwKey, info["gwEncryptKey"])

        val user = """{"userCtn":"01012345678","isAuthComplete":true,"isAutoLogin":true}"""
        assertEquals("200", call("setUserInfo", user).code)
        // The reply is compared as text, so the stored user info must come back with the same
        // field order and values.
        assertEquals(user, call("getUserInfo").getJSONObject("result").toString())
        assertEquals("200", call("deleteUserInfo").code)
        // After deleteUserInfo, getUserInfo returns an empty userCtn and false flags rather than
        // an error.
        assertEquals("""{"userCtn":"","isAuthComplete":false,"isAutoLogin":false}""", call("getUserInfo").getJSONObject("result").toString())
    }

    @Test
    fun lockTypeAndBiometricLogin() {
        mainScreen()
        val lock = """{"isAutoLogin":false,"isPinLogin":true,"isBiometricLogin":true}"""
        assertEquals("200", call("setLockType", lock).code)
        assertEquals(lock, call("getLockType").getJSONObject("result").toString())
        // In this environment a biometric login request is answered with 9999.
        assertEquals("9999", call("reqBiometricLogin").code)
    }

    @Test
    fun writeReadDeleteData() {
        mainScreen()
        assertEquals("200", call("writeData", """{"dataName":"memo","dataValue":"hello"}""").code)
        // A write without a value keeps what is stored.
        assertEquals("200", call("writeData", """{"dataName":"memo"}""").code)
        assertEquals("hello", call("readData", """{"dataName":"memo"}""").getString("result"))
        assertEquals("200", call("deleteData", """{"dataName":"memo"}""").code)
        // Reading a deleted name answers 9999, and a writeData with no param at all answers 9000.
        assertEquals("9999", call("readData", """{"dataName":"memo"}""").code)
        assertEquals("9000", call("writeData", null).code)
    }

    @Test
    fun checkAndRequestPermission() {
        mainScreen()
        val checked = call("checkPermission", """{"permission":["callPhone","contact"]}""").getJSONObject("result")
        // The call permissions are granted by mainScreen and the contact ones are not, which
        // splits the result into these two lists.
        assertEquals("""{"isGranted":["callPhone"],"isDenied":["contact"]}""", checked.toString())

        // refusing the missing permission keeps the one already granted as granted
        execute("""{"header":{"command":"requestPermission","key":"p0"},"param":{"permission":["callPhone","contact"]}}""")
        val refused = permissionRequest()
        // The permission screen receives only the permissions still missing, in its "permissions"
        // extra.
        val missing = refused.getStringArrayExtra("permissions")!!
        Robolectric.buildActivity(PPermissionActivity::class.java, refused).setup().get()
            .onRequestPermissionsResult(10, missing, IntArray(missing.size) { PackageManager.PERMISSION_DENIED })
        // callPhone was granted before the request, so it is still reported as granted after the
        // refusal.
        assertEquals("""{"isGranted":["callPhone"],"isDenied":["contact"]}""", eventFor("p0").getJSONObject("result").toString())

        execute("""{"header":{"command":"requestPermission","key":"p1"},"param":{"permission":["contact"]}}""")
        val request = permissionRequest()
        val asked = request.getStringArrayExtra("permissions")!!
        // "contact" expands to the read and write contact permissions, in this order.
        assertEquals(listOf(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), asked.toList())
        val screen = Robolectric.buildActivity(PPermissionActivity::class.java, request).setup().get()
        // The permissions are granted before the result is delivered, so the app's own check finds
        // them granted. IntArray's zeros equal PERMISSION_GRANTED.
        shadowOf(run.app).grantPermissions(*asked)
        screen.onRequestPermissionsResult(10, asked, IntArray(asked.size))
        assertEquals("""{"isGranted":["contact"],"isDenied":[]}""", eventFor("p1").getJSONObject("result").toString())
    }

    @Test
    fun contacts() {
        // The contacts stub provider is registered before launch so that the app's contact queries
        // reach it.
        Robolectric.setupContentProvider(ContactsStub::class.java, ContactsContract.AUTHORITY)
        mainScreen(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        val plain = """{"isDualNumber":false,"contactList":[{"name":"Kim","phoneNumber":"010-1234-5678"},{"name":"Lee","phoneNumber":"01098765432"}]}"""
        assertEquals("200", call("addContact", plain).code)
        val dual = call("addContact", """{"isDualNumber":true,"contactList":[{"name":"Kim","phoneNumber":"01011112222"}]}""")
        val added = dual.getJSONObject("result").getJSONArray("Contact").getJSONObject(0).getJSONArray("item").getJSONObject(0)
        // A dual-number contact is stored with "(dual)" appended to the name and "#" appended to
        // the number.
        assertEquals("Kim(dual)" to "01011112222#", added.getString("name") to added.getString("phoneNumber"))

        fun list(type: String, count: String? = null): JSONObject = call(
            "getContactList", JSONObject().put("contactType", type).put("startIndex", "0").put("count", count).toString()
        ).getJSONObject("result")
        fun names(list: JSONObject) = (0 until list.getJSONArray("contactList").length()).map { i ->
            val group = list.getJSONArray("contactList").getJSONObject(i)
            group.getString("group") to (0 until group.getJSONArray("item").length()).map { group.getJSONArray("item").getJSONObject(it).getString("name") }
        }
        // contactType "0" lists all three contacts, and count "2" returns only the first two, both
        // in group "k". The reported total is still 3.
        val page = list("0", "2")
        assertEquals(3, page.getInt("totalCount"))
        assertEquals(listOf("k" to listOf("Kim", "Kim(dual)")), names(page))
        val original = list("1")
        // Type "1" lists only the plain contacts, grouped by lower-case first letter, while type
        // "2" lists only the dual ones.
        assertEquals(listOf("k" to listOf("Kim"), "l" to listOf("Lee")), names(original))
        assertEquals(listOf("k" to listOf("Kim(dual)")), names(list("2")))

        val named = call("getContactNameList", """{"phoneNumberList":["01012345678","0101111"]}""").getJSONArray("result")
        // "01012345678" matches the contact stored as "010-1234-5678", so hyphens are ignored when
        // matching. A number with no contact gets itself as the name.
        assertEquals("""[{"name":"Kim","phoneNumber":"01012345678"},{"name":"0101111","phoneNumber":"0101111"}]""", named.toString())

        val lee = original.getJSONArray("contactList").getJSONObject(1).getJSONArray("item").getJSONObject(0)
        // The item read back from the list is sent as it was received, identifying Lee for
        // deletion.
        val deleted = call("deleteContact", """{"contactList":[$lee]}""")
        assertEquals(1, deleted.getJSONObject("result").getJSONArray("successList").length())
        assertEquals(1, list("1").getInt("totalCount"))

        assertEquals("200", call("launchOEMContact").code)
        // launchOEMContact opens the phone's contact app through this content URI.
        assertEquals("content://contacts/people", started().dataString)
    }

    @Test
    fun startCallAndSendMessages() {
        mainScreen()
        assertEquals("200", call("startCall", """{"isDualNumber":true,"phoneNumber":"01012345678"}""").code)
        // A dual number is dialled with "#" appended, which appears URI-encoded as %23.
        started().let { assertEquals(Intent.ACTION_CALL to "tel:01012345678%23", it.action to it.dataString) }

        // The answer comes when the messaging app returns.
        execute("""{"header":{"command":"sendOEMmessage","key":"s1"},"param":{"isDualNumber":false,"message":"hi","phoneNumber":"01012345678"}}""")
        val sms = forResult(Intent.ACTION_SENDTO)
        assertEquals(listOf(Intent.ACTION_SENDTO, "smsto:01012345678", "hi"), listOf(sms.action, sms.dataString, sms.getStringExtra("sms_body")))
        // Delivering RESULT_OK stands in for the messaging app returning, and that return is what
        // releases the reply with key s1.
        shadowOf(main).receiveResult(sms, Activity.RESULT_OK, null)
        assertEquals("200", eventFor("s1").code)

        val image = File(run.app.cacheDir, "picture.png")
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The picture is given as a file URI inside the app's cache directory.
        execute("""{"header":{"command":"sendOEMmessage","key":"s2"},"param":{"isDualNumber":true,"message":"look","phoneNumber":"01012345678","url":["${image.toURI()}"]}}""")
        val mms = forResult(Intent.ACTION_SEND_MULTIPLE)
        val streams = mms.getParcelableArrayListExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf(Intent.ACTION_SEND_MULTIPLE, "01012345678#", "look"), listOf(mms.action, mms.getStringExtra("address"), mms.getStringExtra(Intent.EXTRA_TEXT)))
        assertEquals("lgt.call.fileprovider", streams.single().authority)
        // The app copies the picture into the external cache and shares it through its
        // FileProvider. The copy must not be empty.
        assertTrue(File(run.app.externalCacheDir, streams.single().lastPathSegment!!).length() > 0)
        shadowOf(main).receiveResult(mms, Activity.RESULT_OK, null)
        assertEquals("200", eventFor("s2").code)

        // getCallHistory answers 9999 in this setup.
        assertEquals("9999", call("getCallHistory").code)
    }

    @Test
    fun otherApps() {
        mainScreen()
        val installed = call("checkInstallApp", """{"packageName":["lgt.call","com.example.none"]}""").getJSONObject("result")
        // The app's own package counts as installed, and the made-up one does not.
        assertEquals("""{"installed":["lgt.call"],"notInstalled":["com.example.none"]}""", installed.toString())
        // A package that is not installed opens its store page.
        assertEquals("200", call("launchApp", """{"packageName":"com.example.none"}""").code)
        assertEquals("market://details?id=com.example.none", started().dataString)
        assertEquals("200", call("openBrowser", """{"url":"https://example.com/a"}""").code)
        started().let { assertEquals(Intent.ACTION_VIEW to "https://example.com/a", it.action to it.dataString) }

        // A link on the page: one to the page's own host loads in the view, one elsewhere opens in the browser.
        val own = run.stub.baseUrl() + "/web/other.html"
        // A link on the page's own host is loaded in the WebView itself.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, own)
        assertEquals(own, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://example.com/b")
        started().let { assertEquals(Intent.ACTION_VIEW to "https://example.com/b", it.action to it.dataString) }
        // The outside link opened a browser intent and left the WebView's last URL unchanged.
        assertEquals(own, shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun toastCopyLoadUrlAndFinish() {
        mainScreen()
        assertEquals("200", call("makeToast", """{"message":"Saved"}""").code)
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())
        assertEquals("200", call("copyText", """{"message":"copied text"}""").code)
        val clip = run.app.getSystemService(ClipboardManager::class.java).primaryClip!!
        assertEquals("copied text", clip.getItemAt(0).text.toString())

        // Pages now finish loading; the page has one history entry.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks()
        shadowOf(web).pushEntryToHistory("${run.stub.webUrl()}#a")
        val other = run.stub.baseUrl() + "/web/other.html"
        execute("""{"header":{"command":"loadUrl","key":"l1"},"param":{"url":"$other","clearPage":false}}""")
        assertTrue(run.waitFor { shadowOf(web).lastLoadedUrl == other })
        // With clearPage false, loading the new page keeps the one history entry.
        assertEquals(1, web.copyBackForwardList().size)
        execute("""{"header":{"command":"loadUrl","key":"l2"},"param":{"url":"$other?2","clearPage":true}}""")
        // With clearPage true, the history is cleared once the new page loads.
        assertTrue(run.waitFor { shadowOf(web).lastLoadedUrl == "$other?2" && web.copyBackForwardList().size == 0 })

        assertEquals("200", call("finishApp").code)
        // finishApp answers 200 first and then finishes the activity.
        assertTrue(run.waitFor { main.isFinishing })
    }

    @Test
    fun networkTypeAndChangeEvents() {
        val cm = run.app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        // The Wi-Fi capabilities are set before launch, so the first getNetworkType sees WIFI.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        mainScreen()
        assertEquals("WIFI", call("getNetworkType").getString("result"))

        val network = cm.activeNetwork
        shadowOf(cm).setNetworkCapabilities(network, null)
        // Removing the capabilities and telling every registered callback that the network was
        // lost makes the app push changedNetworkType with NONE.
        shadowOf(cm).networkCallbacks.forEach { it.onLost(network) }
        assertTrue(run.waitFor { event()?.getJSONObject("header")?.getString("command") == "changedNetworkType" })
        val lost = event()!!
        assertEquals("NONE", lost.getJSONObject("param").getString("networkType"))
        // The reply repeats the app's header and carries an empty result, just as the page would
        // answer.
        execute(JSONObject().put("header", lost.getJSONObject("header")).put("result", JSONObject()).toString())

        shadowOf(cm).setNetworkCapabilities(network, wifi)
        shadowOf(cm).networkCallbacks.forEach { it.onCapabilitiesChanged(network, wifi) }
        // Restoring the capabilities pushes a second event that reports WIFI.
        assertTrue(run.waitFor { event()?.optJSONObject("param")?.optString("networkType") == "WIFI" })
        assertEquals("changedNetworkType", event()!!.getJSONObject("header").getString("command"))
    }

    @Test
    fun webVersionAndBackRoundTrip() {
        mainScreen()
        assertTrue(run.waitFor { run.storedWebVersion() == "1.0.0" })
        // sendWebVersion returns the version stored when the page loaded.
        assertEquals("""{"webVersion":"1.0.0"}""", call("sendWebVersion").getJSONObject("result").toString())

        // The app asks the page to open a page of a given type.
        val fragment = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.first() as MainFragment
        // The helper is a private field of WebViewControl, so it is read by reflection from the
        // fragment's control.
        val helper = WebViewControl::class.java.getDeclaredField("webEventHelper").apply { isAccessible = true }
        (helper.get(fragment.webViewControl) as WebEventHelper).postCallWebPage("notice") {}
        assertTrue(run.waitFor { event()?.getJSONObject("header")?.getString("command") == "callWebPage" })
        // postCallWebPage sends the page a callWebPage event with the requested type.
        assertEquals("notice", event()!!.getJSONObject("param").getString("type"))

        main.onBackPressed()
        // A back press is passed to the page as a "back" event, which waits for the page's reply.
        assertTrue(run.waitFor { event()?.getJSONObject("header")?.getString("command") == "back" })
        val reply = JSONObject().put("header", event()!!.getJSONObject("header")).put("result", JSONObject()).toString()
        // The reply is matched by command and key and removed: a repeated reply finds nothing.
        execute(reply)
        execute(reply)

        main.onBackPressed()
        // The second back press gets no reply. The 6.5-second wait must outlast the app's reply
        // timeout, so exactly one failure is logged, and the answered first press logs none.
        run.waitFor(6500) { false }
        assertEquals(1, ShadowLog.getLogs().count { it.msg.contains("postOnBackPressed : failed to response") })
    }

    @Test
    fun errorsAreAnswered() {
        mainScreen()
        // An unknown command answers 9003, a missing param 9000, and a field of the wrong type
        // 9001.
        assertEquals("9003", call("noSuchCommand").code)
        assertEquals("9000", call("getDeviceInfo", null).code)
        assertEquals("9001", call("setUserInfo", """{"userCtn":{"a":1},"isAuthComplete":true,"isAutoLogin":true}""").code)
        execute("{not json")
        // Text that is not JSON still gets a reply, with code 9001 and an empty key, because no
        // key can be read from it.
        assertTrue(run.waitFor { event()?.optString("resultCode") == "9001" && event()!!.getJSONObject("header").getString("key") == "" })
        // The bridge keeps answering after each error.
        assertEquals("200", call("getLockType").code)
    }

    private companion object {
        /**
         * The prefix of every reply URL. event() removes it and the trailing "')" before parsing
         * the JSON.
         */
        const val EVENT = "javascript:onNativeEvent('"
    }
}
