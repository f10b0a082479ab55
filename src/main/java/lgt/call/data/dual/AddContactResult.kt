/*
 * Carries a list of Contact values under the capitalized field Contact.
 */
package lgt.call.data.dual

data class AddContactResult(
    val Contact: List<Contact>
)
