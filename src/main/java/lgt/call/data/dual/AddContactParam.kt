/*
 * One contact to add: name and number, with a nullable type.
 */
package lgt.call.data.dual

data class AddContactParam(
    val name: String,
    val phoneNumber: String,
    val type: String?
)
