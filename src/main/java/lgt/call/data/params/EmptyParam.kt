/*
 * Wraps an optional payload of any type, which is null when omitted.
 */
package lgt.call.data.params

data class EmptyParam<T>(val params: T? = null)
