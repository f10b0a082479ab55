/*
 * Contacts to add plus a dual-number flag; the list may be null.
 */
package lgt.call.data.dual

data class AddContactParams(
    val isDualNumber: Boolean,
    val contactList: List<AddContactParam>?
)
