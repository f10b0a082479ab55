/*
 * Describes a contact query by type, start index and count, where only count may be null.
 */
package lgt.call.data.params

data class GetContactParam(
    val contactType: String,
    val startIndex: String,
    val count: String?
)
