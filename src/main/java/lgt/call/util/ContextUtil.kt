/*
 * Runs Android actions from a Fragment (opening URLs, checking and launching packages, dialing,
 * composing SMS or MMS, copying text, opening contacts) and returns each outcome as a CustomPair
 * of ResultCode and an optional payload. Most actions are wrapped in ResultCode.setRunCatching,
 * which turns the action into a code. SMS and MMS share one activity-result launcher. The caller's
 * callback is parked in block; when the composer returns, the callback runs on externalScope, is
 * cleared, and the external cache directory holding MMS images is deleted. Because block is a
 * single slot, starting a second send before the first returns replaces the pending callback.
 */
package lgt.call.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.util.ArrayMap
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lgt.call.Main
import lgt.call.data.CustomPair
import lgt.call.data.result.CheckInstallApp
import lgt.call.enums.ResultCode

class ContextUtil @Inject constructor(
    private val context: Fragment,
    private val externalScope: CoroutineScope,
) {

    /**
     * Callback for the most recent SMS or MMS send. It is set before launching and cleared after
     * it runs, so each result fires it at most once.
     */
    private var block: (suspend () -> Unit)? = null

    /**
     * Created as a property so registration happens while the Fragment is being constructed, which
     * the Activity Result API requires before the fragment starts.
     */
    private val startActivityResult =
        context.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            externalScope.launch {
                block?.invoke()
                block = null
                // Runs after the callback and removes the cache_*.png files written by getImageUri
                // and getImageUriM.
                setDirEmpty(context.requireContext().externalCacheDir?.absolutePath.toString())
            }
        }

    suspend fun openBrowser(url: String): CustomPair<ResultCode, Any?> {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val code = ResultCode.setRunCatching { context.requireContext().startActivity(intent) }

        return CustomPair(code, null)
    }

    /**
     * Checks each name separately and splits them by whether the check gave SUCCESS; the overall
     * code is always SUCCESS. Example: ["a","b"] with only a installed gives installed=[a],
     * notInstalled=[b]. Duplicate names collapse into one map key.
     */
    suspend fun isPackageInstalled(packageName: List<String>): CustomPair<ResultCode, Any?> {
        val packageCodeMap = ArrayMap<String, ResultCode>()
        packageName.forEach {
            packageCodeMap[it] = isPackageInstalled(it)
        }

        return CustomPair(
            ResultCode.SUCCESS,
            CheckInstallApp(
                installed = packageCodeMap.filter { it.value == ResultCode.SUCCESS }.keys.toList(),
                notInstalled = packageCodeMap.filter { it.value != ResultCode.SUCCESS }.keys.toList(),
            )
        )
    }

    private suspend fun isPackageInstalled(packageName: String): ResultCode {
        var pm: PackageManager = context.requireContext().packageManager

        // On API 33 and above the PackageInfoFlags overload is used; older versions use the
        // int-flags overload. Any code other than SUCCESS sends the name to notInstalled.
        return if (Utils.isHigherThanAndroid13NamelySdk33()) {
            ResultCode.setRunCatching { pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0)) }
        } else {
            ResultCode.setRunCatching { pm.getPackageInfo(packageName, 0) }
        }
    }

    suspend fun launchApp(packageName: String): CustomPair<ResultCode, Any?> {
        if (packageName.isUrl()) {
            return defenseCodeForLaunchApp(packageName)
        }

        var code: ResultCode
        // getLaunchIntentForPackage gives null for a package with no launch activity, and that
        // null intent is what reaches startActivity here.
        context.requireContext().packageManager.getLaunchIntentForPackage(packageName).apply {
            code = ResultCode.setRunCatching {
                context.requireContext().startActivity(this)
            }
        }

        // 설치되지 않은 packageName을 실행할 경우, NULL_POINTER_FAIL이 뜸
        if (code == ResultCode.NULL_POINTER_FAIL) {
            // A missing app is reported as SUCCESS because the user is sent to the store page
            // instead.
            code = ResultCode.SUCCESS
            movePlayStore(packageName)
        }

        return CustomPair(code, null)
    }

    suspend fun startCall(phoneNumber: String, isDualNumber: Boolean): CustomPair<ResultCode, Any?> {
        // '#' becomes a space; for dual numbers %23, the percent-encoded '#', is appended so it
        // survives in the tel: URI. Example: "010#12" with isDualNumber gives "tel:010 12%23".
        val convertPhoneNumber = phoneNumber.replace('#', ' ')
        val encodePhoneNumber = if (isDualNumber) "$convertPhoneNumber%23" else convertPhoneNumber
        val code = ResultCode.setRunCatching {
            val intent = Intent(Intent.ACTION_CALL, "tel:$encodePhoneNumber".toUri())
            context.startActivity(intent)
        }

        return CustomPair(code, null)
    }

    suspend fun sendSMS(
        isDualNumber: Boolean,
        message: String,
        phoneNumber: String,
        callback: (suspend () -> Unit),
    ) {
        // The code from setRunCatching is discarded, so a failed launch is not reported to the
        // caller, and block stays set until a result arrives.
        ResultCode.setRunCatching {
            block = callback

            val convertPhoneNumber = phoneNumber.replace('#', ' ')
            val encodePhoneNumber = if (isDualNumber) "$convertPhoneNumber%23" else convertPhoneNumber
            // A blank number gives a bare "smsto:" URI, leaving the recipient empty in the
            // composer.
            val uri = "smsto:${if (phoneNumber.isNotBlank()) encodePhoneNumber else ""}".toUri()
            Intent(Intent.ACTION_SENDTO, uri).apply {
                putExtra("sms_body", message)
                startActivityResult.launch(this)
            }
        }
    }

    suspend fun sendMMS(
        isDualNumber: Boolean,
        message: String,
        phoneNumber: String,
        url: List<String>,
        callback: (suspend () -> Unit),
    ) {
        ResultCode.setRunCatching {
            block = callback

            val arr= ArrayList<Uri?>()
            // Each URL is downloaded and decoded in turn; a null bitmap is skipped, while an
            // exception stops the whole send inside setRunCatching.
            url.forEach { item ->
                val bitmap = getBitmap(URL(item))
                bitmap?.let {
                    val uri =
                        if (Utils.isHigherThanAndroid7NamelySdk24()) {
                            getImageUri(bitmap = bitmap)
                        } else {
                            getImageUriM(bitmap = bitmap)
                        }
                    uri?.let { arrayUri -> arr.add(arrayUri) }
                }
            }

            val convertPhoneNumber = phoneNumber.replace('#', ' ')
            // Unlike SMS, '#' is appended unencoded because the number travels in the "address"
            // extra, not in a URI.
            val encodePhoneNumber = if (isDualNumber) "$convertPhoneNumber#" else convertPhoneNumber
            Intent(Intent.ACTION_SEND_MULTIPLE)
                .apply {
                    putExtra(Intent.EXTRA_TEXT, message)
                    putParcelableArrayListExtra(Intent.EXTRA_STREAM, arr)
                    type = "image/png"

                    if (phoneNumber.isNotBlank()) {
                        putExtra("address", encodePhoneNumber)
                    }

                    startActivityResult.launch(this)
                }
        }
    }

    /**
     * Strips the external storage root if present and then prefixes it, so both a root-relative
     * and an absolute path resolve under the root. Subdirectories are emptied recursively before
     * the directory itself is deleted.
     */
    fun setDirEmpty(dirName: String) {
        val root = Environment.getExternalStorageDirectory().toString()
        val path = "$root${dirName.removePrefix(root)}"
        val rootDir = File(path)
        val childFileList = rootDir.listFiles()

        if (rootDir.exists()) {
            for (childFile in childFileList) {
                if (childFile.isDirectory) {
                    setDirEmpty(childFile.absolutePath)
                } else {
                    childFile.delete()
                }
            }
            rootDir.delete()
        }
    }

    suspend fun setClipBoard(text: String): CustomPair<ResultCode, Any?> {
        // Runs on Dispatchers.Main for the clipboard call.
        val code = ResultCode.setRunCatching(Dispatchers.Main) {
            val systemService = context.requireContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            systemService.setPrimaryClip(ClipData.newPlainText("mobile manager copy", text))
        }

        return CustomPair(code, null)
    }

    suspend fun launchOemContact(): CustomPair<ResultCode, Any?> {
        val code = ResultCode.setRunCatching {
            val intent = Intent(Intent.ACTION_VIEW)
            val data = Uri.parse("content://contacts/people")
            // NEW_TASK lets the start work from a non-activity context; CLEAR_TOP reuses an
            // existing contacts activity in that task.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            intent.data = data
            context.startActivity(intent)
        }

        return CustomPair(code, null)
    }

    /**
     * File names use the current millisecond. The authority string must match a FileProvider
     * declared for this app, or getUriForFile throws.
     */
    private suspend fun getImageUri(bitmap: Bitmap): Uri = withContext(Dispatchers.IO) {
        val cachePath = context.requireContext().externalCacheDir

        val file = File(cachePath, "cache_${System.currentTimeMillis()}.png")
        file.createNewFile()
        val fos = FileOutputStream(file)
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        fos.close()

        FileProvider.getUriForFile(
            context.requireContext(),
            "lgt.call.fileprovider", file
        )

    }

    private suspend fun getImageUriM(bitmap: Bitmap): Uri = withContext(Dispatchers.IO) {
        val path = context.requireContext().externalCacheDir

        val file = File(path, "cache_${System.currentTimeMillis()}.png")

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val bytes = stream.toByteArray()
        val fos = FileOutputStream(file)
        fos.write(bytes)
        fos.flush()
        fos.close()

        Uri.fromFile(file)
    }

    /**
     * A blocking network read on the IO dispatcher; decodeStream returns null when the data is not
     * a decodable image.
     */
    private suspend fun getBitmap(url: URL): Bitmap? = withContext(Dispatchers.IO) {
        url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
    }

    /**
     * The hosting activity must be Main, or the cast throws ClassCastException.
     */
    fun movePlayStore(packageIdName: String? = null) {
        (context.requireActivity() as Main).movePlayStore(packageIdName)
    }

    /**
     * packageName 대신 URL이 들어온 경우 브라우저로 여는 함수
     */
    private suspend fun defenseCodeForLaunchApp(url: String): CustomPair<ResultCode, Any?> {
        return openBrowser(url)
    }

    /**
     * A plain substring test, so the scheme can appear anywhere in the string.
     */
    private fun String.isUrl(): Boolean = contains(HTTPS) || contains(HTTP)
}

/**
 * Scheme prefixes that isUrl searches for.
 */
const val HTTP = "http://"
const val HTTPS = "https://"
