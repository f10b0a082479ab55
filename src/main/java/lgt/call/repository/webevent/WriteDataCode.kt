/*
 * Saves a named value into the repository's preferences store, building the key from the name.
 */
package lgt.call.repository.webevent

import androidx.datastore.preferences.core.edit
import lgt.call.data.params.DataStoreParam

internal class WriteDataCode(private val data: DataStoreParam, private val repository: DatastoreRepository) {
  suspend operator fun invoke() {
    // 값이 없으면 저장하지 않음
    val dataValue = data.dataValue ?: return

    // edit suspends until the updated preferences are persisted.
    repository.dataStore.edit { preferences ->
      preferences[repository.createKey(data.dataName)] = dataValue
    }
  }
}
