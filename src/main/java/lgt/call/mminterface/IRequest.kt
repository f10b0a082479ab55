/*
 * Declares the suspend operations an implementor must provide, each taking the same three-part
 * argument of a JSONObject, a callback accepting a String, and a second JSONObject. No method
 * returns a value, so any outcome an implementor produces can only leave through that String
 * callback or through changes to the passed objects. Because every signature is identical, each
 * operation can be held as a value of one function type and chosen by a caller at run time.
 */
package lgt.call.mminterface

import lgt.call.data.CustomTriple
import org.json.JSONObject

/**
 * There are no default bodies, so an implementor must supply every method below, and since all are
 * suspend, callers need a coroutine or another suspend function.
 */
interface IRequest {
    /**
     * Read and write are separate entries; with a Unit return, the caller learns the outcome only
     * through the String callback in the triple.
     */
    suspend fun readDataProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun writeDataProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun setUserInfoProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun getUserInfoProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun deleteUserInfoProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun deleteDataProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    /**
     * The contact entries follow the same pattern: whatever an implementor produces for them has
     * to be passed out through the callback.
     */
    suspend fun getContactListProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun getContactNameListProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun addContactProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun deleteContactProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun makeToastProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun getCallHistoryProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun startCallProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun getNetworkTypeProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun deviceInfoProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun launchAppProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun finishAppProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun openBrowserProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun launchOEMContactProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun getLockTypeProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun setLockTypeProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun checkInstallAppProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    /**
     * Requesting and checking a permission are separate entries, so a caller that wants both must
     * invoke them one after the other.
     */
    suspend fun requestPermissionProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)
    suspend fun checkPermissionProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun biometricLoginProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun sendOemMessageProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun copyTextProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

    suspend fun sendWebVersionProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>)

}
