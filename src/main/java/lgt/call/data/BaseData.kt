/*
 * Pairs a Header with a payload of any type.
 */
package lgt.call.data

data class BaseData<out T>(val header: Header,
                           val param: T)
