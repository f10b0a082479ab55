/*
 * Declares the server calls. Each returns a Deferred that the caller awaits, with the body parsed
 * by Gson into the declared type.
 */
package lgt.call.api

import kotlinx.coroutines.Deferred
import lgt.call.data.api.ApiResponse
import lgt.call.data.api.AppVersion
import lgt.call.data.api.WebVersion
import retrofit2.http.GET
import retrofit2.http.Query

interface MMServerApi {
    /**
     * The version argument is appended as a query parameter.
     */
    @GET(MMApi.AppVersionCheck.api)
    fun getAppVersionAsync(@Query("version") version: String): Deferred<ApiResponse<AppVersion>>

    @GET(MMApi.WebVersionCheck.api)
    fun getWebVersionAsync(): Deferred<WebVersion>
}
