/*
 * Holds two separate item lists, and nothing here stops an item appearing in both.
 */
package lgt.call.data.dual

data class DeleteContactResult(
    val successList: List<Item>,
    val failList: List<Item>,
)
