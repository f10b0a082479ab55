/*
 * Maps contact-type codes to constants. fromId returns ALL for null or unknown codes.
 */
package lgt.call.enums

enum class ContactType(val type: String) {
    ALL("0"),
    ORIGIN("1"),
    DUAL("2");

    companion object {
        @JvmStatic
        fun fromId(type: String?): ContactType = values().firstOrNull { getType -> getType.type == type } ?: ALL
    }
}
