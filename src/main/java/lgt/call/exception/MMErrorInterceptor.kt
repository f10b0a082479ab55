/*
 * OkHttp interceptor that turns every non-2xx response into an MMServerException carrying the body
 * text, so callers only receive successful responses.
 */
package lgt.call.exception

import okhttp3.Interceptor
import okhttp3.Response

class MMErrorInterceptor : Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)

        if (!response.isSuccessful) {
            throw MMServerException(response.body?.string())
        }
        return response
    }
}
