/*
 * Carries a named entry whose value is optional and defaults to null.
 */
package lgt.call.data.params

data class DataStoreParam(
    val dataName: String,
    val dataValue: String? = null
)
