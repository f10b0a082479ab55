/*
 * Copies IS_BIOMETRIC_LOGIN into the caller's BooleanRef, using false when nothing is stored.
 */
package lgt.call.repository.webevent

import kotlin.jvm.internal.Ref
import lgt.call.util.DataStoreUtil

suspend fun DatastoreRepository.readIsBiometricLogin(isBio: Ref.BooleanRef) {
    isBio.element = getDataStore(DataStoreUtil.Keys.IS_BIOMETRIC_LOGIN) ?: false
}
