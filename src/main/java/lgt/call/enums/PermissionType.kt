package lgt.call.enums

enum class PermissionType(val permissionType: String) {
    CONTACT("contact"),
    CAMERA("camera"),
    STATE("state"),
    CALL_LOG("callLog"),
    CALL_PHONE("callPhone"),
    PHONE_NUMBERS("phoneNumber");

    companion object {
        /**
         * "contact" always yields READ_CONTACT, which comes first; "camera" yields null, since no
         * PermissionString name contains CAMERA.
         */
        @JvmStatic
        // web permission name -> first PermissionString whose name contains the matching type's name
        fun webStringToPermission(permissionType: String?): PermissionString? =
            values().firstOrNull { getType -> getType.permissionType == permissionType }?.let { getType ->
                PermissionString.values().firstOrNull { getPermission -> getPermission.name.contains(getType.name) }
            }

        /**
         * Both contact permissions map back to CONTACT; unknown strings return null.
         */
        @JvmStatic
        // manifest permission -> first PermissionType whose name is contained in the matching PermissionString's name
        fun permissionToWebString(permissionString: String?): PermissionType? =
            PermissionString.values().firstOrNull { getType -> getType.permissionString == permissionString }?.let { getType ->
                values().firstOrNull { getPermission -> getType.name.contains(getPermission.name) }
            }
    }
}
