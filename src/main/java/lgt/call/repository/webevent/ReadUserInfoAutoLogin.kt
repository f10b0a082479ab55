/*
 * Reads IS_AUTO_LOGIN into the caller's BooleanRef, and a null result from getDataStore becomes
 * false.
 */
package lgt.call.repository.webevent

import kotlin.jvm.internal.Ref
import lgt.call.util.DataStoreUtil

suspend fun DatastoreRepository.readUserInfoAutoLogin(isAutoLogin: Ref.BooleanRef) {
    isAutoLogin.element = getDataStore(DataStoreUtil.Keys.IS_AUTO_LOGIN) ?: false
}
