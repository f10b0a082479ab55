/*
 * Generic envelope pairing a typed result with status code and texts.
 */
package lgt.call.data.api

data class ApiResponse<T>(
    val code: String,
    val desc: String,
    val msg: String,
    val result: T
) {
    companion object {
        /**
         * Held as a string, so matching code needs exact string equality.
         */
        const val RESULT_OK = "20000000"
    }
}
