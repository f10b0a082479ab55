/*
 * Holds one name and phone number; equality compares both fields.
 */
package lgt.call.data.result

data class ContactList (
    val name: String,
    val phoneNumber: String,
)
