/*
 * Groups the relative endpoint paths that the Retrofit service interface uses.
 */
package lgt.call.api

sealed class MMApi {
    object WebVersionCheck : MMApi() {
        const val api = "/webui/version.json"
    }

    object AppVersionCheck : MMApi() {
        const val api = "/api/home/v1/apps"
    }
}
