/*
 * Holds five string fields, and data-class equality compares all five of them.
 */
package lgt.call.data.dual

data class Item(
    val id: String,
    val name: String,
    val phoneNumber: String,
    val type: String,
    val uniqueKey: String,
)
