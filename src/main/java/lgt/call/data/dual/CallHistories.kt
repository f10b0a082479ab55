/*
 * Pairs two CallHistory lists; message entries reuse the CallHistory type.
 */
package lgt.call.data.dual

data class CallHistories(
    val CallHistory: List<CallHistory>,
    val MessageHistory: List<CallHistory>
)
