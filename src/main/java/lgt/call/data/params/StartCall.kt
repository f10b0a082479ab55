/*
 * Pairs a phone number with a flag that chooses the dual number.
 */
package lgt.call.data.params

data class StartCall(
    val isDualNumber: Boolean,
    val phoneNumber: String,
)
