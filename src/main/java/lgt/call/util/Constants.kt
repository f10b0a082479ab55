/*
 * Holds fixed hyphenated uppercase name strings under the nested API object, so callers share one
 * spelling for each.
 */
package lgt.call.util

object Constants {
    object API {
        const val APP_VER = "APP-VER"
        const val AUID     = "AUID"
        const val SID        = "SID"
        const val OS_INFO        = "OS-INFO"
        const val DEVICE_MODEL        = "DEVICE-MODEL"
        const val DEVICE_INFO        = "DEVICE-INFO"
        const val CARRIER_TYPE        = "CARRIER-TYPE"
        const val NW_INFO        = "NW-INFO"
    }
}
