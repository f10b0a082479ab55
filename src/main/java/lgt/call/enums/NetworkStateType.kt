/*
 * Maps network-state description strings to constants. fromString returns null rather than a
 * default when nothing matches.
 */
package lgt.call.enums

enum class NetworkStateType(val string: String) {
    NORMAL_NETWORK("normal network"),
    AIR_PLAN("airplane_mode_on"),
    UNAVAILABLE_NETWORK("unavailable network"),
    Lost("lost network");
    companion object {
        @JvmStatic
        fun fromString(string: String?): NetworkStateType? = values().firstOrNull { getStr -> getStr.string == string }
    }
}
