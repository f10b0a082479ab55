/*
 * Groups three boolean login options into one immutable value.
 */
package lgt.call.data.params

data class SetLockType(
    val isAutoLogin: Boolean,
    val isPinLogin: Boolean,
    val isBiometricLogin: Boolean,
)
