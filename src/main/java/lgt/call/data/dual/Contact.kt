/*
 * Holds one group label together with the list of items filed under it.
 */
package lgt.call.data.dual

data class Contact(
    val group: String,
    val item: List<Item>,
)
