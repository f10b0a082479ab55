/*
 * Immutable value with a dual-number flag, message text, phone number and a nullable URL list.
 */
package lgt.call.data.params

data class SendOEMMessage(
    val isDualNumber: Boolean,
    val message: String,
    val phoneNumber: String,
    val url: List<String>?,
)
