/*
 * Fetches a JSON version document from the service host and parses it with Gson into a WebVersion.
 * The network read and parsing run on the injected IO dispatcher, so callers need only be in a
 * coroutine. Any exception is printed and turned into a WebVersion of three empty strings. No
 * state is kept between calls.
 */
package lgt.call.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.io.readText
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import lgt.call.MMBuildConfig
import lgt.call.data.api.WebVersion
import lgt.call.util.LogUtil

@Singleton
class WebVersionCheckRepository @Inject constructor(
    private val ioDispatcher: CoroutineDispatcher
){
    suspend fun getWebVersion(): WebVersion {
        // The blocking stream read runs here rather than on the caller's dispatcher.
        return withContext(ioDispatcher){
            try{
                val url = URL("${MMBuildConfig.Api.HOST_SERVICE_API_URL}/webui/version.json")
                val bufReader = BufferedReader(InputStreamReader(url.openStream()))
                // use closes the reader even when readText throws.
                val str = bufReader.use { it.readText() }
                LogUtil.d(2, "getWebVersion string : $str ")

                val typeToken1 = object : TypeToken<WebVersion>() {}.type
                // This parse only feeds the log line; the returned value comes from the parse
                // below.
                val webVersion: WebVersion? = Gson().fromJson(str, typeToken1)
                LogUtil.d(2, "getWebVersion data class : $webVersion ")

                val typeToken = object : TypeToken<WebVersion>() {}.type
                return@withContext Gson().fromJson(str, typeToken)

            }catch (e:Exception){
                e.printStackTrace()
            }
            // Reached only after an exception is caught.
            WebVersion("","","")
        }

    }
}
