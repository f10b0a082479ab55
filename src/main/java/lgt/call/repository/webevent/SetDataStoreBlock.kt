/*
 * An edit step that puts one typed value under its key in the preferences being edited, replacing
 * any earlier value.
 */
package lgt.call.repository.webevent

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class SetDataStoreBlock<T>(private val name: Preferences.Key<T>, private val value: T) {
  suspend operator fun invoke(pref: MutablePreferences) {
    pref[this.name] = value
  }
}
