/*
 * Pairs a phone number with a boolean setup flag.
 */
package lgt.call.data.params

data class SetUpPhoneNumber(
    val phoneNumber: String,
    val isSetup: Boolean,
)
