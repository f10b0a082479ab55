/*
 * Builds the Retrofit client for the server API. One OkHttp client with four application
 * interceptors is created while serverApi is initialized. Retrofit binds MMServerApi to it, using
 * Gson for bodies and Deferred for coroutine results. On each call the request passes through the
 * logger, the network-check repository, the header interceptor and the error interceptor in that
 * order. The response comes back through them in reverse order.
 */
package lgt.call.api

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import lgt.call.exception.MMErrorInterceptor
import lgt.call.repository.webevent.InfoRepository
import lgt.call.repository.webevent.NetworkCheckRepository
import lgt.call.util.LogUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class MMServer(baseUrl: String
               , private val infoRepository: InfoRepository
               , private val networkCheckRepository: NetworkCheckRepository
) {
    /**
     * Built eagerly during construction. provideOkHttpClient can read the repositories because
     * constructor properties are assigned before this initializer runs.
     */
    val serverApi: MMServerApi =
            Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(provideOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(CoroutineCallAdapterFactory())
                    .build()
                    .create(MMServerApi::class.java)

    private fun provideOkHttpClient(): OkHttpClient {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        // HEADERS logs request and response lines with their headers but no bodies. Because this
        // logger is added first, it sees each request before the custom headers are attached.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.HEADERS

        return OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(networkCheckRepository)
                .addInterceptor(HeaderSettingInterceptor(infoRepository))
                .addInterceptor(MMErrorInterceptor())
                .build()
    }

    /**
     * Adds the device and app information headers to every request.
     */
    private class HeaderSettingInterceptor(private val infoRepository: InfoRepository) : Interceptor {
        /**
         * Reads the header values from infoRepository on every request, so changes there apply to
         * the next call without rebuilding the client.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            val apiHeaderInfo = infoRepository.getApiHeaderInfo()
            val builder = request.newBuilder()
            // addHeader appends rather than replaces, so a header the request already carries is
            // sent twice.
            builder.addHeader("SID", apiHeaderInfo.sid)
            builder.addHeader("OS-INFO", apiHeaderInfo.osInfo)
            builder.addHeader("DEVICE-MODEL", apiHeaderInfo.deviceModel)
            builder.addHeader("DEVICE-INFO", apiHeaderInfo.deviceInfo)
            builder.addHeader("NW-INFO", apiHeaderInfo.nwInfo)
            builder.addHeader("CARRIER-TYPE", apiHeaderInfo.carrierType)
            builder.addHeader("APP-VER", apiHeaderInfo.appVersion)
            builder.addHeader("AUID", apiHeaderInfo.uuid)
            val newRequest = builder.build()
            // Logs the full header set, including the headers just added, which the earlier
            // HEADERS logger does not see.
            LogUtil.d(2, "intercept : " + newRequest.headers)

            // Passing newRequest instead of the original is what carries the added headers to
            // later interceptors and the server.
            return chain.proceed(newRequest)
        }
    }
}
