/*
 * Clears the stored USER_CTN entry through the repository's deleteDataStore call.
 */
package lgt.call.repository.webevent

import lgt.call.util.DataStoreUtil

suspend fun DatastoreRepository.deleteUserCtn(){
    deleteDataStore(DataStoreUtil.Keys.USER_CTN)
}
