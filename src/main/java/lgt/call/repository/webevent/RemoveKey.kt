/*
 * Removes the entry for the given typed key from these MutablePreferences, whatever its value
 * type.
 */
package lgt.call.repository.webevent

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

suspend fun <T> MutablePreferences.removeKey(name: Preferences.Key<T>) {
    remove(name)
}
