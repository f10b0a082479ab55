/*
 * Fetches the app version record from the server API on the IO dispatcher. getAppVersionAsync
 * obtains a Deferred response and getAppVersion awaits it. The result is returned only when the
 * response code equals the expected success string. Otherwise it logs code, desc and msg and
 * throws MMServerException carrying the whole response serialized as JSON.
 */
package lgt.call.repository

import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withContext
import lgt.call.api.MMServerApi
import lgt.call.data.api.ApiResponse
import lgt.call.data.api.AppVersion
import lgt.call.exception.MMServerException
import lgt.call.util.LogUtil

@Singleton
class AppVersionCheckRepository @Inject constructor(
    private val api: MMServerApi,
    private val ioDispatcher: CoroutineDispatcher
) {
    private suspend fun getAppVersionAsync(): Deferred<ApiResponse<AppVersion>> {
        return withContext(ioDispatcher) {
            // The version argument is a fixed literal, so the request is the same whatever build
            // is installed.
            return@withContext api.getAppVersionAsync(version = "05.01.00")
        }
    }

    suspend fun getAppVersion(): AppVersion {
        return withContext(ioDispatcher) {
            val result = getAppVersionAsync()
            val appVersionResponse = result.await()

            LogUtil.d(2, "getAppVersion : " + appVersionResponse.result)

            // Only an exact string match counts as success; a null or any other code takes the
            // failure path.
            if (appVersionResponse.code != "20000000") {
                LogUtil.w(2, "getAppVersion.code: " + appVersionResponse.code)
                LogUtil.w(2, "getAppVersion.desc: " + appVersionResponse.desc)
                LogUtil.w(2, "getAppVersion.desc: " + appVersionResponse.msg)
                // Serializing the whole response puts every field into the exception message, so
                // callers can inspect it without a separate log.
                throw MMServerException(Gson().toJson(appVersionResponse))
            }

            appVersionResponse.result
        }
    }
}
