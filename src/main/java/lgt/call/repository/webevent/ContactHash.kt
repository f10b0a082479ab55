/*
 * Immutable holder for a contact's id, name and number as strings.
 */
package lgt.call.repository.webevent

data class ContactHash(
    val id : String,
    val name : String,
    val number : String
)
