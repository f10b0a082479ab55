package com.valdafen.permission

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

/**
 * Translucent activity that asks the system for the permissions of one check and hands the
 * answer to that check's listener.
 */
class PPermissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS).orEmpty()
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val denied = if (permissions.isEmpty()) intent.getStringArrayExtra(EXTRA_PERMISSIONS).orEmpty().toList() else permissions.filterIndexed { i, _ ->
            grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED
        }
        finish()
        overridePendingTransition(0, 0)
        pending?.deliver(denied)
        pending = null
    }

    companion object {
        internal const val EXTRA_PERMISSIONS = "permissions"
        private const val REQUEST_CODE = 10
        internal var pending: com.valdafen.permission.builder.PPermission.Builder? = null
    }
}
