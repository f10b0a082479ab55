/*
 * Writes the stored IS_AUTH_COMPLETE flag into the caller's BooleanRef, and a missing value yields
 * false.
 */
package lgt.call.repository.webevent

import kotlin.jvm.internal.Ref
import lgt.call.util.DataStoreUtil

suspend fun DatastoreRepository.readIsAuthComplete(isAuthComplete: Ref.BooleanRef) {
    isAuthComplete.element = getDataStore(DataStoreUtil.Keys.IS_AUTH_COMPLETE) ?: false
}
