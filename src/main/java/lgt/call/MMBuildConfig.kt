package lgt.call

import lgt.call.util.AES256Util

/**
 * The build's settings as the app reads them. The server addresses and keys stay encrypted as
 * BuildConfig holds them; the ones used as plain URLs are decrypted at run time. For runs off the
 * phone, the system properties lgt.call.web.url and lgt.call.api.url point the web page and the
 * REST server at another host.
 */
object MMBuildConfig {

    object AES {
        fun getAesKey(): String? = BuildConfig.AES_KEY
    }

    object SecurityKey {
        val gwKey: String = BuildConfig.MMGwKey
        val serviceKey: String = BuildConfig.MMServiceKey
    }

    object Api {
        private val server: String = BuildConfig.FLAVOR_server

        val gwURL: String = pick(BuildConfig.MMDevGw, BuildConfig.MMQAGw, BuildConfig.MMBizGw)
        val serverApiURL: String = pick(BuildConfig.MMDevService, BuildConfig.MMQAService, BuildConfig.MMBizService)
        val authServerURL: String = pick(BuildConfig.MMDevAuth, BuildConfig.MMQAAuth, BuildConfig.MMBizAuth)
        private val web: String = pick(BuildConfig.MMDevWeb, BuildConfig.MMQAWeb, BuildConfig.MMBizWeb)

        val WEB_ADD: String?
            get() = System.getProperty("lgt.call.web.url") ?: AES256Util.decrypt(web)

        val HOST_SERVICE_API_URL: String
            get() = System.getProperty("lgt.call.api.url") ?: AES256Util.decrypt(serverApiURL)

        private fun pick(dev: String, qa: String, biz: String): String = when (server) {
            "MMDev" -> dev
            "MMQA" -> qa
            else -> biz
        }
    }
}
