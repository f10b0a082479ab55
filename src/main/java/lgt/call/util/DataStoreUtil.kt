/*
 * Holds the typed Preferences keys for login state, the CTN and a web version string, grouped in
 * Keys.
 */
package lgt.call.util

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

class DataStoreUtil {
    object Keys {
        val USER_CTN = stringPreferencesKey("userCtn")
        val IS_AUTH_COMPLETE = booleanPreferencesKey("isAuthComplete")
        val IS_AUTO_LOGIN = booleanPreferencesKey("isAutoLogin")
        /**
         * Key names are matched exactly, so "IsPinLogin" is a different entry from "isPinLogin".
         */
        val IS_PIN_LOGIN = booleanPreferencesKey("IsPinLogin")
        val IS_BIOMETRIC_LOGIN = booleanPreferencesKey("IsBiometricLogin")
        val WEB_VERSION = stringPreferencesKey("webVersion")
    }
}
