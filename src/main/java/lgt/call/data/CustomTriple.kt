/*
 * Serializable holder for header, callback and params; serializing fails unless each non-null
 * value is serializable.
 */
package lgt.call.data

import java.io.Serializable

data class CustomTriple<A, B, C>(val header: A, val callback: B, val params: C): Serializable
