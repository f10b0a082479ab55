/*
 * Wraps one list of items and has no other fields.
 */
package lgt.call.data.dual

data class DeleteContactParam(
    val contactList: List<Item>,
)
