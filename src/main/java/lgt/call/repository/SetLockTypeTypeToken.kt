/*
 * Subclass capturing LockType as a full generic type for Gson deserialization.
 */
package lgt.call.repository

import com.google.gson.reflect.TypeToken
import lgt.call.data.dual.LockType

class SetLockTypeTypeToken : TypeToken<LockType>() {
}
