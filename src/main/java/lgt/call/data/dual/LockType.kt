/*
 * Holds three independent boolean flags, so any combination, including all or none set, is
 * allowed.
 */
package lgt.call.data.dual

data class LockType(
    val isAutoLogin: Boolean,
    val isPinLogin: Boolean,
    val isBiometricLogin: Boolean,
)
