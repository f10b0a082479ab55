package com.valdafen.permission

/** Told the outcome of a PPermission check, on the main thread. */
interface PPermissionListener {
    suspend fun onPermissionGranted()
    suspend fun onPermissionDenied(deniedPermissions: List<String>)
}
