/*
 * Copies IS_PIN_LOGIN into the caller's BooleanRef, using false when nothing is stored.
 */
package lgt.call.repository.webevent

import kotlin.jvm.internal.Ref
import lgt.call.util.DataStoreUtil

suspend fun DatastoreRepository.readIsPinLogin(isPin: Ref.BooleanRef) {
    isPin.element = getDataStore(DataStoreUtil.Keys.IS_PIN_LOGIN) ?: false
}
