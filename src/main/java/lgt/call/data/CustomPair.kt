/*
 * Serializable holder; Java serialization succeeds only if each non-null value is serializable.
 */
package lgt.call.data

import java.io.Serializable

data class CustomPair<A, B>(val resultCode: A, val resultBody: B): Serializable
