/*
 * Loads a named JSON file from the app's assets/json folder and passes its text to
 * WebEventHelper.webEventProcess, so a web event can be replayed from a bundled file.
 */
package lgt.call.util

import android.content.Context
import android.content.res.AssetManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.io.readText
import lgt.call.webview.WebEventHelper

class JsonTestUtil @Inject constructor(
    private val webEventHelper: WebEventHelper,
    @ApplicationContext private val context:Context,
) {
    private fun getJson(fileName: String): String {
        // The caller passes the name without an extension, so "login" reads
        // assets/json/login.json.
        val name = fileName+".json"
        return readJson(context.assets, name)
    }

    private fun readJson(assets: AssetManager, fileName: String): String {
        return assets.open("json/$fileName").bufferedReader().use { it.readText() }
    }

    fun sendJsonFile(fileName : String){
        val json = getJson(fileName)
        webEventHelper.webEventProcess(json)
    }
}
