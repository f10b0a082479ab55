package com.valdafen.permission.builder

import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.valdafen.permission.PPermissionActivity
import com.valdafen.permission.PPermissionListener
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runtime permission request: permissions already granted are reported at once; otherwise a
 * translucent activity asks the system and the listener gets the outcome.
 */
object PPermission {
    @JvmStatic
    fun create(): Builder = Builder()

    /** The running application, found without a Context from the caller. */
    private fun currentApplication(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    class Builder internal constructor() {
        private var listener: PPermissionListener? = null
        private var permissions: Array<out String> = emptyArray()
        private var useDialog = false

        fun setPermissionListener(listener: PPermissionListener): Builder = apply { this.listener = listener }

        fun setPermissions(vararg permissions: String): Builder = apply { this.permissions = permissions }

        fun useDialog(useDialog: Boolean): Builder = apply { this.useDialog = useDialog }

        fun check() {
            val context = currentApplication()
            val denied = permissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
            if (denied.isEmpty()) {
                deliver(denied)
                return
            }
            PPermissionActivity.pending = this
            context.startActivity(
                Intent(context, PPermissionActivity::class.java)
                    .putExtra(PPermissionActivity.EXTRA_PERMISSIONS, denied.toTypedArray())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }

        internal fun deliver(denied: List<String>) {
            val listener = listener ?: return
            CoroutineScope(Dispatchers.Main).launch {
                if (denied.isEmpty()) listener.onPermissionGranted() else listener.onPermissionDenied(denied)
            }
        }
    }
}
