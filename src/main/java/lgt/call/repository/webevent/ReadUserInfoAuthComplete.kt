/*
 * Reads IS_AUTH_COMPLETE into the caller's BooleanRef, and a null result from getDataStore becomes
 * false.
 */
package lgt.call.repository.webevent

import kotlin.jvm.internal.Ref
import lgt.call.util.DataStoreUtil

suspend fun DatastoreRepository.readUserInfoAuthComplete(isAuthComplete: Ref.BooleanRef) {
    isAuthComplete.element = getDataStore(DataStoreUtil.Keys.IS_AUTH_COMPLETE) ?: false
}
