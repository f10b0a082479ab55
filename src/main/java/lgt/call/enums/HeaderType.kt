/*
 * Maps header command strings to enum constants. fromId scans values() in declaration order and
 * compares each constant's string by exact equality.
 */
package lgt.call.enums

enum class HeaderType(val type: String) {
    LOAD_URL("loadUrl"),
    GET_DEVICE_INFO("getDeviceInfo"),
    SET_USER_INFO("setUserInfo"),
    GET_USER_INFO("getUserInfo"),
    DELETE_USER_INFO("deleteUserInfo"),
    GET_LOCK_TYPE("getLockType"),
    SET_LOCK_TYPE("setLockType"),
    REQ_BIOMETRIC_LOGIN("reqBiometricLogin"),
    CHECK_PERMISSION("checkPermission"),
    REQUEST_PERMISSION("requestPermission"),
    START_CALL("startCall"),
    /**
     * The mixed casing matters, because the lookup is case-sensitive: "sendOEMMessage" would not
     * match.
     */
    SEND_OEM_MESSAGE("sendOEMmessage"),
    GET_CONTACT_LIST("getContactList"),
    ADD_CONTACT("addContact"),
    DELETE_CONTACT("deleteContact"),
    GET_CALL_HISTORY("getCallHistory"),
    WRITE_DATA("writeData"),
    READ_DATA("readData"),
    DELETE_DATA("deleteData"),
    GET_NETWORK_TYPE("getNetworkType"),
    CHECK_INSTALL_APP("checkInstallApp"),
    LAUNCH_APP("launchApp"),
    OPEN_BROWSER("openBrowser"),
    MAKE_TOAST("makeToast"),
    COPY_TEXT("copyText"),
    FINISH_APP("finishApp"),
    GET_CLIP("getClip"),
    LAUNCH_OEM_CONTACT("launchOEMContact"),
    GET_CONTACT_NAME_LIST("getContactNameList"),
    SEND_WEB_VERSION("sendWebVersion"),
    BACK("back"),
    CALL_WEB_PAGE("callWebPage"),
    CHANGED_NETWORK_TYPE("changedNetworkType"),
    CHANGED_USIM_STATE("changedUSIMState"),
    /**
     * This is the fallback constant that fromId returns for any null or unmatched string, so
     * callers never get null.
     */
    TYPE_ERROR("9003");

    companion object {
        @JvmStatic
        fun fromId(type: String?): HeaderType = values().firstOrNull { getType -> getType.type == type } ?: TYPE_ERROR
    }
}
