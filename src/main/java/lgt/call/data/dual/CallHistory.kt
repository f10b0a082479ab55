/*
 * One history entry; date and duration are kept as plain strings.
 */
package lgt.call.data.dual

data class CallHistory(
    val type: String,
    val name: String,
    val phoneNumber: String,
    val date: String,
    val duration: String
)
