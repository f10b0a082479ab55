/*
 * Holds a string with two flags, and its isAutoLogin is a separate value from the one in LockType.
 */
package lgt.call.data.dual

data class UserInfo(
    val userCtn: String,
    val isAuthComplete: Boolean,
    val isAutoLogin: Boolean,
)
