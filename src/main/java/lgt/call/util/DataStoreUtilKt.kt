/*
 * Provides the app's Preferences DataStore on Context and a suspend extension that reads one key's
 * current value, turning a missing value or a read failure into a CancellationException.
 */
package lgt.call.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

const val DATA_STORE = "dataStore"

val Context.dataStore : DataStore<Preferences> by preferencesDataStore(name = DATA_STORE)
suspend fun <T : Any> Preferences.Key<T>.findCurrentValue(dataStore: DataStore<Preferences>): T {
    // An IOException falls back to empty preferences, which then fails the key lookup below; any
    // other error is rethrown as a CancellationException.
    val data = dataStore.data.catch {
        LogUtil.e(2, it.message ?: "")
        if (it is IOException) emit(emptyPreferences())
        else throw CancellationException(it.message, it)
    }.firstOrNull() ?: throw CancellationException("Data is null")
    return data[this] ?: throw CancellationException("Data is null")
}
