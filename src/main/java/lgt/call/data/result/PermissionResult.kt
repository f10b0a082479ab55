/*
 * Holds granted and denied lists of strings, either of which may be null.
 */
package lgt.call.data.result

data class PermissionResult(
    val isGranted: List<String>?,
    val isDenied: List<String>?,
)
