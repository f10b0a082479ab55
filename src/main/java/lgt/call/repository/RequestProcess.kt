/*
 * Dispatches a web request to one WebUseCase handler chosen by its HeaderType. Callers reach it
 * through the requestBlock extension, which passes its receiver in as the type. Each recognised
 * type hands the same CustomTriple (a JSONObject, a String callback and a JSONObject) unchanged to
 * exactly one handler. How the JSON is read and how the callback is answered is decided inside
 * WebUseCase, not here. A null type, TYPE_ERROR, or any type without a branch only logs an error.
 */
package lgt.call.repository

import lgt.call.data.CustomTriple
import lgt.call.enums.HeaderType
import lgt.call.util.LogUtil
import org.json.JSONObject

/**
 * Private, so other code goes through requestBlock. The type is nullable because that extension's
 * receiver is HeaderType?, and null falls to the else branch. Being suspend, it can only be called
 * from a coroutine or another suspend function.
 */
private suspend fun requestProcess(
    type: HeaderType?,
    wuc: WebUseCase,
    triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>
) {
    // Logged before dispatch, so a null type appears here as "null" through Kotlin's string
    // template.
    LogUtil.i(2, "requestProcess : $type")
    // Each branch forwards the triple as is. A HeaderType constant added without a branch here
    // goes to else, where it is only logged and no handler runs.
    when (type) {
        HeaderType.GET_DEVICE_INFO -> {
            wuc.deviceInfoProcess(triple)
        }
        HeaderType.SET_USER_INFO -> {
            wuc.setUserInfoProcess(triple)
        }
        HeaderType.GET_USER_INFO -> {
            wuc.getUserInfoProcess(triple)
        }
        HeaderType.DELETE_USER_INFO -> {
            wuc.deleteUserInfoProcess(triple)
        }
        HeaderType.GET_LOCK_TYPE -> {
            wuc.getLockTypeProcess(triple)
        }
        HeaderType.SET_LOCK_TYPE -> {
            wuc.setLockTypeProcess(triple)
        }
        HeaderType.REQ_BIOMETRIC_LOGIN -> {
            wuc.biometricLoginProcess(triple)
        }
        HeaderType.CHECK_PERMISSION -> {
            wuc.checkPermissionProcess(triple)
        }
        HeaderType.REQUEST_PERMISSION -> {
            wuc.requestPermissionProcess(triple)
        }
        HeaderType.START_CALL -> {
            wuc.startCallProcess(triple)
        }
        HeaderType.SEND_OEM_MESSAGE -> {
            wuc.sendOemMessageProcess(triple)
        }
        HeaderType.GET_CONTACT_LIST -> {
            wuc.getContactListProcess(triple)
        }
        HeaderType.ADD_CONTACT -> {
            wuc.addContactProcess(triple)
        }
        HeaderType.DELETE_CONTACT -> {
            wuc.deleteContactProcess(triple)
        }
        HeaderType.GET_CALL_HISTORY -> {
            wuc.getCallHistoryProcess(triple)
        }
        HeaderType.WRITE_DATA -> {
            wuc.writeDataProcess(triple)
        }
        HeaderType.READ_DATA -> {
            wuc.readDataProcess(triple)
        }
        HeaderType.DELETE_DATA -> {
            wuc.deleteDataProcess(triple)
        }
        HeaderType.GET_NETWORK_TYPE -> {
            wuc.getNetworkTypeProcess(triple)
        }
        HeaderType.CHECK_INSTALL_APP -> {
            wuc.checkInstallAppProcess(triple)
        }
        HeaderType.LAUNCH_APP -> {
            wuc.launchAppProcess(triple)
        }
        HeaderType.OPEN_BROWSER -> {
            wuc.openBrowserProcess(triple)
        }
        HeaderType.MAKE_TOAST -> {
            wuc.makeToastProcess(triple)
        }
        HeaderType.COPY_TEXT -> {
            wuc.copyTextProcess(triple)
        }
        HeaderType.FINISH_APP -> {
            wuc.finishAppProcess(triple)
        }
        HeaderType.LAUNCH_OEM_CONTACT -> {
            wuc.launchOEMContactProcess(triple)
        }
        HeaderType.GET_CONTACT_NAME_LIST -> {
            wuc.getContactNameListProcess(triple)
        }
        // No handler is called for TYPE_ERROR, so the triple and its callback are not passed on
        // from here.
        HeaderType.TYPE_ERROR -> {
            LogUtil.e(2, "requestProcess : ${HeaderType.TYPE_ERROR}")
        }
        HeaderType.SEND_WEB_VERSION -> {
            wuc.sendWebVersionProcess(triple)
        }
        else -> {
            // Reached for null and for any constant without a branch. It logs TYPE_ERROR rather
            // than the actual type, so the real type is only visible in the log line at the top.
            LogUtil.e(2, "requestProcess : ${HeaderType.TYPE_ERROR}")
        }
    }
}

/** Routes the request of this header type to its WebUseCase handler. */
internal suspend fun HeaderType?.requestBlock(
    wuc: WebUseCase,
    triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>
) = requestProcess(this, wuc, triple)
