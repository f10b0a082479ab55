/*
 * Response envelope holding a header, a result code and a typed result, serialized to JSON by
 * toJsonString.
 */
package lgt.call.data

import com.google.gson.Gson

data class ResultWrapper<out T>(val header: Header,
                                val resultCode: String,
                                val result: T) {

    companion object {
        /**
         * 커맨드 정보
         */
        const val HEADER = "header"
        /**
         * 명령어 처리결과
         */
        const val CALL_BACK = "callback"
        const val PARAM = "param"
    }

    /**
     * Default Gson names the keys after the properties, giving header, resultCode and result; null
     * fields are omitted.
     */
    fun toJsonString(): String {
        return Gson().toJson(this)
    }
}
