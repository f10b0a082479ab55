/*
 * Request envelope that Gson turns into an object with header and param fields.
 */
package lgt.call.data

import com.google.gson.Gson

data class RequestWrapper<out T>(val header: Header,
                                 val param: T) {

    /**
     * Creates a new Gson on each call; with default settings, null fields are left out of the
     * output.
     */
    fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
