/*
 * Generic wrapper around one value of type T; its companion holds a constant key string.
 */
package lgt.call.data.result

data class Result<T>(
    val result: T,
) {
    companion object {
        const val RESULT = "result"
    }
}
