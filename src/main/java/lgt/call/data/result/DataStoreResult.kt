/*
 * Wraps one optional string, which is null when left out.
 */
package lgt.call.data.result

data class DataStoreResult(
    val dataValue: String? = null
)
