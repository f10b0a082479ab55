/*
 * Pairs a count with a list of contact groups; nothing here keeps the count equal to that list's
 * size.
 */
package lgt.call.data.dual

data class Contacts(
    val totalCount: Int,
    val contactList: List<Contact>,
)
