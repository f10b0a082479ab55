/*
 * Checks the installed Android System WebView's major version, read through PackageManager as the
 * text before the first dot, and when it is below 65 opens the WebView's Play Store page, finishes
 * the hosting activity and returns false.
 */
package lgt.call.util

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject

class StoreUtil @Inject constructor(
    private val context: FragmentActivity
) {
    val WEBVIEW_PACKAGE_NAME = "com.google.android.webview"
    val WEBVIEW_MIN_VERSION = 65

    // WebView 메이저 버전이 최소 버전보다 낮으면 Play 스토어로 이동
    suspend fun checkWebVersion() : Boolean {
        val version : String = getVersionName()
        // Stays 0 when the version name is empty, which forces the Play Store redirect.
        var versionPrefix = 0

        if (version.isNotEmpty()) {
            val index = version.indexOf(".")
            // For "120.0.6099.230" the text before the first dot parses to 120, which passes the
            // check.
            versionPrefix = version.substring(0, index).toInt()
            LogUtil.d(2, "versionPrefix : $versionPrefix")
        }

        if (versionPrefix < WEBVIEW_MIN_VERSION) {
            installAppByPlayStore()
            return false
        }
        return true
    }
    private fun getVersionName(): String {
        var packageInfo: PackageInfo
        // When no PackageManager exists or the WebView package is not found, this default gives a
        // major version of 0, so the user is sent to the store.
        var versionName = "00.00.00"
        val pm: PackageManager? = context.packageManager

        if(pm != null){
            try {
                packageInfo = pm.getPackageInfo(WEBVIEW_PACKAGE_NAME, 0)
                versionName = packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return versionName
    }

    private fun installAppByPlayStore() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // The store page opens in a new task, and finish() below closes this activity right after
        // the page is launched.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.data = Uri.parse("market://details?id="+WEBVIEW_PACKAGE_NAME)
        context.startActivity(intent)
        context.finish()
    }
}
