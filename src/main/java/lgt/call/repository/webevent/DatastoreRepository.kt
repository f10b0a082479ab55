/*
 * Stores and reads the user's login state in a Preferences DataStore and reports each outcome as a
 * ResultCode. The user-info and lock-type methods work on fixed keys from DataStoreUtil.Keys,
 * while writeData, readData and deleteData reach string entries by a name the caller supplies. All
 * of these paths run through the generic setDataStore, getDataStore and deleteDataStore helpers.
 * IS_AUTO_LOGIN belongs to both groups, so setLockType overwrites what setUserInfo stored, and
 * deleteUserInfo also clears it for the lock type.
 */
package lgt.call.repository.webevent

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import lgt.call.data.CustomPair
import lgt.call.data.dual.LockType
import lgt.call.data.dual.UserInfo
import lgt.call.data.params.DataStoreParam
import lgt.call.enums.ResultCode
import lgt.call.util.AES256Util
import lgt.call.util.DataStoreUtil
import lgt.call.util.findCurrentValue
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DatastoreRepository @Inject constructor(
    internal val dataStore: DataStore<Preferences>
) {
    /*
    * Data Store - User Info
    * [userCtn, isAuthComplete, isAutoLogin]
    * */
    suspend fun setUserInfo(userInfo: UserInfo): CustomPair<ResultCode, Any?> {
        // The phone number is encrypted before it is stored and decrypted again in getUserInfo;
        // this call runs outside the setRunCatching block below.
        val userCtn = AES256Util.encrypt(userInfo.userCtn)
        // Each setDataStore is its own edit transaction, so if a later write does not complete,
        // the earlier keys already hold their new values.
        val result: ResultCode = ResultCode.setRunCatching {
            setDataStore(DataStoreUtil.Keys.USER_CTN, userCtn)
            setDataStore(DataStoreUtil.Keys.IS_AUTH_COMPLETE, userInfo.isAuthComplete)
            setDataStore(DataStoreUtil.Keys.IS_AUTO_LOGIN, userInfo.isAutoLogin)
        }

        return CustomPair(result, null)
    }

    suspend fun getUserInfo(): CustomPair<ResultCode, Any?> {
        var userCtn: String = ""
        var isAuthComplete = false
        var isAutoLogin = false

        // Keeps one ResultCode per key, so the outcomes can be combined after all three reads have
        // run.
        val resultSet: MutableMap<Preferences.Key<*>, ResultCode> = mutableMapOf()

        resultSet[DataStoreUtil.Keys.USER_CTN] = ResultCode.setRunCatching {
            userCtn = AES256Util.decrypt(getDataStore(DataStoreUtil.Keys.USER_CTN).orEmpty())
        }

        resultSet[DataStoreUtil.Keys.IS_AUTH_COMPLETE] = ResultCode.setRunCatching {
            isAuthComplete = getDataStore(DataStoreUtil.Keys.IS_AUTH_COMPLETE) ?: false
        }

        resultSet[DataStoreUtil.Keys.IS_AUTO_LOGIN] = ResultCode.setRunCatching {
            isAutoLogin = getDataStore(DataStoreUtil.Keys.IS_AUTO_LOGIN) ?: false
        }


        // Returns SUCCESS when at least one read returned SUCCESS or CANCELLATION_EXCEPTION. For
        // example, two FAIL entries and one SUCCESS still give SUCCESS, and the failed fields keep
        // their initial values.
        val result = if (resultSet.containsValue(ResultCode.SUCCESS) ||
            resultSet.containsValue(ResultCode.CANCELLATION_EXCEPTION)
        ) ResultCode.SUCCESS else ResultCode.FAIL

        return CustomPair(
            result, UserInfo(userCtn, isAuthComplete, isAutoLogin)
        )
    }

    /**
     * The ResultCode of the read is discarded, and an absent key gives false.
     */
    suspend fun getIsAuthComplete(): Boolean {
        var isAuthComplete = false
        ResultCode.setRunCatching {
            isAuthComplete = getDataStore(DataStoreUtil.Keys.IS_AUTH_COMPLETE) ?: false
        }

        return isAuthComplete
    }

    suspend fun deleteUserInfo(): CustomPair<ResultCode, Any?> {
        val resultSet: MutableMap<Preferences.Key<*>, ResultCode> = mutableMapOf()

        resultSet[DataStoreUtil.Keys.IS_AUTO_LOGIN] = ResultCode.setRunCatching {
            deleteDataStore(DataStoreUtil.Keys.IS_AUTO_LOGIN)
        }

        resultSet[DataStoreUtil.Keys.USER_CTN] = ResultCode.setRunCatching {
            deleteDataStore(DataStoreUtil.Keys.USER_CTN)
        }

        resultSet[DataStoreUtil.Keys.IS_AUTH_COMPLETE] = ResultCode.setRunCatching {
            deleteDataStore(DataStoreUtil.Keys.IS_AUTH_COMPLETE)
        }

        // Unlike in the getters, CANCELLATION_EXCEPTION does not count here: only an actual
        // SUCCESS from at least one removal makes the result SUCCESS.
        val result = if (resultSet.containsValue(ResultCode.SUCCESS)) {
            ResultCode.SUCCESS
        } else {
            ResultCode.FAIL
        }

        return CustomPair(result, null)
    }

    suspend fun deleteIsAuthComplete(): Boolean {
        val result = ResultCode.setRunCatching {
            deleteDataStore(DataStoreUtil.Keys.IS_AUTH_COMPLETE)
        }

        // Reduces the ResultCode to its isSuccess flag for callers that only need a Boolean.
        return result.isSuccess
    }

    /*
        Data Store - Lock Type
        [isPinLogin, isBiometricLogin, isAutoLogin]
    */

    suspend fun setLockType(lockType: LockType): CustomPair<ResultCode, Any?> {
        val result: ResultCode = ResultCode.setRunCatching {
            // This is the same key setUserInfo writes, so whichever of the two calls runs last
            // decides the value.
            setDataStore(DataStoreUtil.Keys.IS_AUTO_LOGIN, lockType.isAutoLogin)
            setDataStore(DataStoreUtil.Keys.IS_PIN_LOGIN, lockType.isPinLogin)
            setDataStore(DataStoreUtil.Keys.IS_BIOMETRIC_LOGIN, lockType.isBiometricLogin)
        }

        return CustomPair(result, null)
    }

    suspend fun getLockType(): CustomPair<ResultCode, Any?> {
        var isAutoLogin = false
        var isPinLogin = false
        var isBiometricLogin = false

        val resultSet: MutableMap<Preferences.Key<*>, ResultCode> = mutableMapOf()


        resultSet[DataStoreUtil.Keys.IS_PIN_LOGIN] = ResultCode.setRunCatching {
            isPinLogin = getDataStore(DataStoreUtil.Keys.IS_PIN_LOGIN) ?: false
        }

        resultSet[DataStoreUtil.Keys.IS_BIOMETRIC_LOGIN] = ResultCode.setRunCatching {
            isBiometricLogin = getDataStore(DataStoreUtil.Keys.IS_BIOMETRIC_LOGIN) ?: false
        }

        resultSet[DataStoreUtil.Keys.IS_AUTO_LOGIN] = ResultCode.setRunCatching {
            isAutoLogin = getDataStore(DataStoreUtil.Keys.IS_AUTO_LOGIN) ?: false
        }

        // Same rule as in getUserInfo: any SUCCESS or CANCELLATION_EXCEPTION among the three reads
        // makes the whole result SUCCESS.
        val result =
            if (resultSet.containsValue(ResultCode.SUCCESS) || resultSet.containsValue(
                    ResultCode.CANCELLATION_EXCEPTION
                )) {
                ResultCode.SUCCESS
            } else {
                ResultCode.FAIL
            }

        // The arguments follow the LockType constructor order (auto, pin, biometric), not the
        // order in which the keys were read.
        return CustomPair(
            result, LockType(isAutoLogin, isPinLogin, isBiometricLogin)
        )
    }

    /*
    * Data Store CRUD
    * */

    suspend fun writeData(data: DataStoreParam): CustomPair<ResultCode, Any?> {
        val result = ResultCode.setRunCatching {
            // Hands the write to WriteDataCode, which is built with this repository and invoked at
            // once.
            WriteDataCode(data, this)()
        }

        return CustomPair(result, null)
    }

    suspend fun readData(data: DataStoreParam): CustomPair<ResultCode, Any?> {
        var returnValue: String? = null

        val result = ResultCode.setRunCatching {
            returnValue = getDataStore(createKey(data.dataName))
        }

        // A value that is found always returns SUCCESS with the string; otherwise the read's own
        // ResultCode is returned with a null payload.
        if (returnValue != null) {
            return CustomPair(ResultCode.SUCCESS, returnValue!!)
        } else {
            return CustomPair(result, null)
        }
    }


    suspend fun deleteData(data: DataStoreParam): CustomPair<ResultCode, Any?> {
        val result = ResultCode.setRunCatching {
            deleteDataStore(createKey(data.dataName))
        }

        return CustomPair(result, null)
    }

    /**
     * Builds only string-typed keys, so readData and deleteData reach only entries stored as
     * strings under that name.
     */
    internal fun createKey(key: String): Preferences.Key<String> {
        return stringPreferencesKey(key)
    }

    /**
     * The value must have the type the key was created with; each call commits its own edit.
     */
    suspend fun <T> setDataStore(name: Preferences.Key<T>, value: T) {
        this.dataStore.edit {
            it[name] = value
        }
    }

    /**
     * The result is nullable, and the callers above turn null into false or into a null payload.
     */
    suspend fun <T : Any> getDataStore(name: Preferences.Key<T>): T? {
        return name.findCurrentValue(dataStore)
    }

    internal suspend fun <T : Any> deleteDataStore(name: Preferences.Key<T>) {
        name.findCurrentValue(dataStore)

        // Removing the key inside edit makes the deletion persistent.
        dataStore.edit { preferences ->
            preferences.remove(name)
        }
    }
}
