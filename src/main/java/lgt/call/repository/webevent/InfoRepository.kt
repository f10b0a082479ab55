/*
 * Collects device, SIM and app identity values and assembles them into a DeviceInfo payload or an
 * ApiHeaderInfo header. The sources are TelephonyManager, SubscriptionManager, getprop output, the
 * package manager and decrypted build-config values. None of the getters cache their result, so
 * each call to getDeviceInfo or getApiHeaderInfo queries the device again. The only state held is
 * the two system-service handles, which are created lazily on first use. getDeviceInfo runs all of
 * its reads inside ResultCode.setRunCatching and returns that code together with the payload or
 * null.
 */
package lgt.call.repository.webevent

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import lgt.call.MMBuildConfig
import lgt.call.data.CustomPair
import lgt.call.data.dual.ApiHeaderInfo
import lgt.call.data.params.DeviceInfo
import lgt.call.enums.NetworkType
import lgt.call.enums.ResultCode
import lgt.call.util.AES256Util
import lgt.call.util.LogUtil
import lgt.call.util.Utils

@Singleton
class InfoRepository @Inject constructor(
    @ApplicationContext val context: Context,
    private val networkCheckRepository: NetworkCheckRepository
) {
    /**
     * Looked up on first use, then shared by the phone-number and carrier lookups.
     */
    private val telephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    private val subscriptionManager by lazy {
        context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
    }

    @SuppressLint("HardwareIds")
    suspend fun getDeviceInfo(): CustomPair<ResultCode, Any?> {
        var result: DeviceInfo? = null

        ResultCode.setRunCatching {
            result = DeviceInfo(
                InPLATF = PLATFORM,
                InDEVICEM = deviceModel,
                InCLIVER = appVersion,
                InOSVER = getDeviceOs(),
                InCTN = getPhoneNumber(),
                InUUID = getUUID(),
                InMODE = getInMODE(),
                InAPPTYPE = inAppType,
                carrierType = getCarrierType(),
                isUplusDevice = isUplusDevice(),
                deviceType = getDeviceType(),
                networkType = getNetworkType(),

                gwEncryptKey = getGwEncryptKey(),
                serviceEncryptKey = serviceEncryptKey,
                gwURL = gwURL,
                serviceServerURL = serviceServerURL,
                authServerURL = authServerURL
            )
        }.apply {
            // This return sits inside apply, so it exits getDeviceInfo itself with the code that
            // setRunCatching produced.
            return CustomPair(this, result)
        }
    }

    /**
     * Unlike getDeviceInfo, this uses the "android_" OS prefix and carries no keys or URLs. It is
     * not wrapped in setRunCatching, so any exception a getter lets through reaches the caller.
     */
    fun getApiHeaderInfo(): ApiHeaderInfo =
        ApiHeaderInfo(
            sid = getPhoneNumber(),
            osInfo = getDeviceOsForApi(),
            deviceModel = deviceModel,
            deviceInfo = getDeviceType(),
            nwInfo = getNetworkType(),
            carrierType = getCarrierType(),
            appVersion = appVersion,
            uuid = getUUID(),
        )

    val deviceModel: String
        get() = Build.MODEL

    /**
     * For example, release "13" gives "AN13", while getDeviceOsForApi gives "android_13".
     */
    fun getDeviceOs(): String {
        return "AN" + Build.VERSION.RELEASE
    }

    private fun getDeviceOsForApi(): String {
        return "android_" + Build.VERSION.RELEASE
    }

    fun getPhoneNumber(): String {
        // Starts at the placeholder so that any exception caught below still yields an 11-digit
        // value.
        var result = emptyDefaultNumber

        try {
            // Below API 30 this reads line1Number directly; from API 30 it walks the active
            // subscriptions instead.
            result = if (!Utils.isHigherThanAndroid11NamelySdk30()) {
                telephonyManager.line1Number
            } else {
                // A null subscription list throws when iterated, and the catch below keeps the
                // placeholder.
                for (info: SubscriptionInfo in subscriptionManager.activeSubscriptionInfoList) {
                    // On API 33 and above, a subscription's number is kept only when it equals
                    // line1Number. On API 30 to 32 each info.number overwrites the result, so the
                    // last subscription in the list wins.
                    if (Utils.isHigherThanAndroid13NamelySdk33()) {
                        val deviceNumber = telephonyManager.line1Number
                        val subScriptionId = info.subscriptionId
                        val subScriptionNumber: String = subscriptionManager.getPhoneNumber(subScriptionId)
                        // Only take the subscription number that matches the device's line 1 number
                        if (deviceNumber == subScriptionNumber) {
                            result = subScriptionNumber
                        }
                    } else {
                        result = info.number
                    }
                }
                result
            }
        } catch (e: Exception) {
            LogUtil.e(2, "getPhoneNumber : " + e.message)
        }

        // Rewrites the country prefix to a leading zero, e.g. "+821012345678" becomes
        // "01012345678".
        return result.replace("+82", "0")
    }

    @SuppressLint("HardwareIds")
    fun getUUID(): String {
        var result = ""

        try {
            val rndANDROID_ID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            val charset = Charset.forName("utf8")
            // nameUUIDFromBytes is deterministic, so the same ANDROID_ID always produces the same
            // UUID string. An encoding failure leaves "".
            result = UUID.nameUUIDFromBytes(rndANDROID_ID.toByteArray(charset)).toString()
        } catch (e: UnsupportedEncodingException) {
            LogUtil.e(2, "getUUID : $e")
        }

        return result
    }

    fun getInMODE(): String {
        // If getRandomNum stays within 0..99999, this yields a six-digit string from "100000" to
        // "199999".
        return (100000 + Utils.getRandomNum(0, 99999)).toString()
    }

    fun getCarrierType(): String {
        // An empty simOperator (no SIM ready) maps to "U", the three listed codes map to their
        // letters, and any other code maps to "E".
        return when (telephonyManager.simOperator) {
            "" -> UNKNOWN_CARRIER_TYPE
            KT_SIM_OPERATOR -> KT_CARRIER_TYPE
            SK_SIM_OPERATOR -> SK_CARRIER_TYPE
            UPLUS_SIM_OPERATOR -> UPLUS_CARRIER_TYPE
            else -> ETC_CARRIER_TYPE
        }
    }

    fun isUplusDevice(): Boolean {
        LogUtil.i(2, "isUplusDevice checkProfileLguDevice:${checkProfileLguDevice()} ")
        LogUtil.i(2, "isUplusDevice isCommonServiceInstalled:${isCommonServiceInstalled()} ")
        // Both checks also run once each for the log lines above. Because || short-circuits, the
        // property probe runs again here only when the package is absent.
        return isCommonServiceInstalled() || checkProfileLguDevice()
    }

    /**
     * Defaults to "PHONE" and switches to "PAD" when ro.build.characteristics contains "tablet" in
     * any case. Any failure keeps "PHONE", and finally releases the reader and process either way.
     */
    fun getDeviceType(): String {
        var result = "PHONE"
        var prop: Process? = null
        var input: BufferedReader? = null

        try {
            prop = Runtime.getRuntime().exec("getprop ro.build.characteristics")
            input = BufferedReader(InputStreamReader(prop.inputStream))

            var line = ""

            do {
                line += input.readLine()
            } while (input.readLine() != null)

            if (line.lowercase().contains("tablet")) {
                result = "PAD"
            }
        } catch (e: Exception) {
            LogUtil.e(2, "getDeviceType : " + e.message)
        } finally {
            input?.close()
            prop?.destroy()
        }

        return result
    }

    fun getNetworkType(): String {
        // A resultBody that is null or not a NetworkType falls back to NetworkType.NONE's string.
        return networkCheckRepository.typeCheck().resultBody.let {
            (it as? NetworkType)?.string ?: NetworkType.NONE.string
        }
    }

    // Reads carrier-specific system properties to detect an LG U+ device profile
    private fun checkProfileLguDevice(): Boolean {
        // Each call starts a separate getprop process. A failed read returns "", which makes the
        // matching contains checks false.
        val profile1 = processBuilderCommandSender(GET_PROP_EXECUTABLE_PATH, CHECK_LGU_PROFILE_1)
        val profile2 = processBuilderCommandSender(GET_PROP_EXECUTABLE_PATH, CHECK_LGU_PROFILE_2)
        val profile3 = processBuilderCommandSender(GET_PROP_EXECUTABLE_PATH, CHECK_LGU_PROFILE_3)
        LogUtil.i(2, "checkProfileLguDevice $CHECK_LGU_PROFILE_1 : $profile1")
        LogUtil.i(2, "checkProfileLguDevice $CHECK_LGU_PROFILE_2 : $profile2")
        LogUtil.i(2, "checkProfileLguDevice $CHECK_LGU_PROFILE_3 : $profile3")

        // The matches are case-sensitive substring checks, and any one match is enough.
        return profile1.contains("LUC") ||
                profile2.contains("lgu") ||
                profile3.contains("lgu")
    }

    /**
     * Runs the given command with its arguments and returns the concatenated output, or "" if
     * starting or reading the process throws.
     */
    private fun processBuilderCommandSender(vararg command: String): String {
        var bufferedReader: BufferedReader? = null
        var process: Process? = null

        try {
            var systemProperty = ""
            // Merging stderr into stdout means error text from getprop is read into the result as
            // well.
            process = ProcessBuilder().command(*command).redirectErrorStream(true).start()
            bufferedReader = BufferedReader(InputStreamReader(process.inputStream))
            do {
                systemProperty += bufferedReader.readLine()
            } while (bufferedReader.readLine() != null)
            bufferedReader.close()
            process.destroy()

            return systemProperty
        } catch (e: Exception) {
            LogUtil.w(2, "Failed to read System Property >> " + e.message)
        } finally {
            bufferedReader?.close()
            process?.destroy()
        }

        return ""
    }

    /**
     * Reports installed exactly when getPackageInfo returns without NameNotFoundException. Other
     * exceptions are not caught here. API 33 and above require the PackageInfoFlags overload.
     */
    private fun isCommonServiceInstalled(): Boolean {
        return try {
            if (Utils.isHigherThanAndroid13NamelySdk33()) {
                context.packageManager.getPackageInfo(
                    COMMON_SERVICE_PACKAGE_NAME,
                    PackageManager.PackageInfoFlags.of(0L)
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(COMMON_SERVICE_PACKAGE_NAME, 0)
            }
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Decrypts on every call, and the same applies to the key and URL properties below, so nothing
     * is cached.
     */
    fun getGwEncryptKey(): String {
        return AES256Util.decrypt(MMBuildConfig.SecurityKey.gwKey)
    }

    val serviceEncryptKey: String
        get() {
            return AES256Util.decrypt(MMBuildConfig.SecurityKey.serviceKey)
        }

    val gwURL: String
        get() {
            return AES256Util.decrypt(MMBuildConfig.Api.gwURL)
        }

    val serviceServerURL: String
        get() {
            return AES256Util.decrypt(MMBuildConfig.Api.serverApiURL)
        }

    val authServerURL: String
        get() {
            return AES256Util.decrypt(MMBuildConfig.Api.authServerURL)
        }

    /**
     * A fixed string shared by both DeviceInfo and ApiHeaderInfo.
     */
    val appVersion: String
        get() {
            return "05.01.00"
        }

    val inAppType: String
        get() {
            return IN_APP_TYPE
        }

    companion object {
        private const val PLATFORM = "3"
        private const val IN_APP_TYPE = "05"

        /**
         * Public, and it is the value getPhoneNumber returns when its lookup throws.
         */
        const val emptyDefaultNumber = "00000000000"

        /**
         * Called with an absolute path, so ProcessBuilder does not need PATH to find the binary.
         */
        private const val GET_PROP_EXECUTABLE_PATH = "/system/bin/getprop"
        private const val CHECK_LGU_PROFILE_1 = "ro.csc.sales_code"
        private const val CHECK_LGU_PROFILE_2 = "ro.com.google.clientidbase.ms"
        private const val CHECK_LGU_PROFILE_3 = "ro.com.google.clientidbase.am"

        private const val COMMON_SERVICE_PACKAGE_NAME = "com.lguplus.common"

        private const val UNKNOWN_CARRIER_TYPE = "U"
        private const val KT_CARRIER_TYPE = "K"
        private const val SK_CARRIER_TYPE = "S"
        private const val UPLUS_CARRIER_TYPE = "L"
        private const val ETC_CARRIER_TYPE = "E"

        private const val KT_SIM_OPERATOR = "45008"
        private const val SK_SIM_OPERATOR = "45005"
        private const val UPLUS_SIM_OPERATOR = "45006"
    }
}
