/*
 * Pairs constant names with Android manifest permission strings. PermissionType matches these
 * names by substring, so renaming a constant changes how permissions resolve.
 */
package lgt.call.enums

enum class PermissionString(val permissionString: String) {
    READ_CONTACT(android.Manifest.permission.READ_CONTACTS),
    WRITE_CONTACT(android.Manifest.permission.WRITE_CONTACTS),
    READ_PHONE_STATE(android.Manifest.permission.READ_PHONE_STATE),
    READ_PHONE_NUMBERS(android.Manifest.permission.READ_PHONE_NUMBERS),
    CALL_LOG(android.Manifest.permission.READ_CALL_LOG),
    CALL_PHONE(android.Manifest.permission.CALL_PHONE),
}
