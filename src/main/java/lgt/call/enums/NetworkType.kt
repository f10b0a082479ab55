package lgt.call.enums

import com.google.gson.annotations.SerializedName

/** The network types the page is told about: WIFI / 2G / 3G / 4G / 5G / ETHERNET / ETC / NONE. */
enum class NetworkType(val string: String) {
    WIFI("WIFI"),
    @SerializedName("2G") MOBILE_2G("2G"),
    @SerializedName("3G") MOBILE_3G("3G"),
    @SerializedName("4G") MOBILE_4G("4G"),
    @SerializedName("5G") MOBILE_5G("5G"),
    ETHERNET("ETHERNET"),
    ETC("ETC"),
    NONE("NONE");

    companion object {
        @JvmStatic
        fun fromString(string: String?): NetworkType? = values().firstOrNull { it.string == string }
    }
}
