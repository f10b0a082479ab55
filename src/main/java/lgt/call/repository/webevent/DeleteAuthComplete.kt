/*
 * Clears the stored IS_AUTH_COMPLETE entry through the repository's deleteDataStore call.
 */
package lgt.call.repository.webevent

import lgt.call.util.DataStoreUtil

suspend fun DatastoreRepository.deleteAuthComplete() {
    deleteDataStore(DataStoreUtil.Keys.IS_AUTH_COMPLETE)
}
