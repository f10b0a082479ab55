/*
 * Copies IS_AUTO_LOGIN into the caller's BooleanRef, using false when nothing is stored.
 */
package lgt.call.repository.webevent

import kotlin.jvm.internal.Ref
import lgt.call.util.DataStoreUtil

suspend fun DatastoreRepository.readIsAutoLogin(isAuto: Ref.BooleanRef) {
    isAuto.element = getDataStore(DataStoreUtil.Keys.IS_AUTO_LOGIN) ?: false
}
