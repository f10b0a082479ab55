/*
 * Bridges web permission requests to the device permission dialog and replies to the web once per
 * request. requestPermission parses the web parameters, starts responseAwait, runs the dialog
 * through PPermission and then emits the request triple. The dialog listener emits a granted or
 * denied pair through permissionResult. responseAwait combines the two shared flows, takes the
 * first pairing and sends the granted and denied web names back through the triple. PermissionType
 * translates between web names and Android permission strings in both directions, and
 * checkRequestedPermissions reports the current state without showing a dialog.
 */
package lgt.call.repository.webevent

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdafen.permission.PPermissionListener
import com.valdafen.permission.builder.PPermission

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

import lgt.call.data.CustomTriple
import lgt.call.data.params.PermissionParams
import lgt.call.data.result.PermissionResult
import lgt.call.enums.PermissionString
import lgt.call.enums.PermissionType
import lgt.call.enums.ResultCode
import lgt.call.util.LogUtil
import lgt.call.util.sendResult

import org.json.JSONObject

@Singleton
class PermissionRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
    private val externalScope: CoroutineScope,
) {
    /**
     * Carries the dialog outcome: true with an empty list when everything was granted, or false
     * with the Android permission strings that were denied.
     */
    private val _permissionResultFlow = MutableSharedFlow<Pair<Boolean, List<String>>>()

    /**
     * Carries the web request whose params list the web permission names; responseAwait replies to
     * the web through this triple.
     */
    private val _permissionRequestFlow =
        MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()

    //웹에서 퍼미션 요청
    fun requestPermission(customTriple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // A null params object or a null parse result ends the request with no dialog and no
        // reply.
        customTriple.params?.let {
            val permissionParams: PermissionParams? =
                Gson().fromJson(it.toString(), object : TypeToken<PermissionParams>() {}.type)
            permissionParams?.let {
                // Launched before the request and the emit: these shared flows have no replay and
                // drop values emitted while nobody collects, so the request waits for a collector.
                responseAwait()
                webStringToPermissionArray(permissionParams.permission).forEach {
                    LogUtil.d(2, "requestPermission : $it")
                }

                // The spread array already includes write contacts whenever read contacts was
                // asked for, so the dialog asks for both.
                requestPPermission(*webStringToPermissionArray(permissionParams.permission))

                externalScope.launch(ioDispatcher) {
                    // Suspends until the combine in responseAwait has subscribed, so this emit is
                    // not dropped.
                    _permissionRequestFlow.subscriptionCount.first { count -> count > 0 }
                    _permissionRequestFlow.emit(customTriple)
                }

            }
        }
    }

    //결과가 나오면 value를 담아서 flow에 전달
    private fun permissionResult(result: Pair<Boolean, List<String>>) {
        // The same subscriber wait as the request emit, so a result that arrives before the
        // combine has subscribed is held back rather than dropped.
        externalScope.launch(ioDispatcher) {
            _permissionResultFlow.subscriptionCount.first { count -> count > 0 }
            _permissionResultFlow.emit(result)
        }
    }

    /**
     * Each callback only schedules an emit and returns; responseAwait sends the reply later.
     */
    private val permissionListener = object : PPermissionListener {
        override suspend fun onPermissionGranted() {
            permissionResult(Pair(true, listOf()))
        }

        override suspend fun onPermissionDenied(deniedPermissions: List<String>) {
            permissionResult(Pair(false, deniedPermissions))
        }
    }

    //단말기 퍼미션 요청
    private fun requestPPermission(vararg permission: String) {
        // Results come back only through permissionListener, never as a return value.
        PPermission.create().setPermissionListener(permissionListener)
            .setPermissions(*permission)
            .useDialog(true)
            .check()
    }

    //요청과 결과가 모두 들어오면 한 번만 결과를 전송
    private fun responseAwait() {
        // Created fresh on every call and filled only inside the combine lambda, which take(1)
        // limits to a single run.
        val deniedPermission = arrayListOf<String>()
        val grantedPermission = arrayListOf<String>()

        externalScope.launch(ioDispatcher) {
            val flow = _permissionRequestFlow.combine(_permissionResultFlow) { triple, result ->
                if (result.first) { // true 요청 성공
                    // On a full grant the listener passes an empty list, so nothing is added here
                    // and every requested web name counts as granted.
                    result.second.let { backPermission ->
                        deniedPermission.addAll(
                            backPermission
                        )
                    }
                    grantedPermission.addAll(getGrantedPermission(triple, permissionToWebString(deniedPermission)))
                    permissionToWebString(deniedPermission)
                } else {
                    // On denial only the permissions reported as denied are listed, as web
                    // strings; the rest of the request is reported as granted.
                    deniedPermission.addAll(permissionToWebString(ArrayList(result.second)))
                    grantedPermission.addAll(getGrantedPermission(triple, deniedPermission))
                }
                // Returning the triple hands the collector the object it replies through.
                triple
            }.take(1)

            // Because of take(1), collection ends after the first combined value, so each call
            // sends one reply.
            flow.collectLatest { data ->
                val permissionResult = PermissionResult(
                    isGranted = grantedPermission,
                    isDenied = deniedPermission
                )
                LogUtil.d(2, "responseAwait deniedPermission: $deniedPermission")
                LogUtil.d(2, "responseAwait grantedPermission: $grantedPermission")
                LogUtil.d(2, "responseAwait grantedPermission: $permissionResult")
                data.sendResult(ResultCode.SUCCESS, ioDispatcher, permissionResult)
            }
        }

    }

    /**
     * Unknown web names are dropped before the check. The returned map always holds both a true
     * key and a false key, each with web names that may be an empty list.
     */
    fun checkRequestedPermissions(permissions: List<String>): Map<Boolean, List<String>> {
        val granted = arrayListOf<String>()
        val denied = arrayListOf<String>()

        webStringToPermissionArray(permissions).forEach {
            if (ContextCompat.checkSelfPermission(
                    context,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                granted.add(it) // 승인됨
            } else {
                denied.add(it) // 거부됨
            }
        }
        return mapOf(
            Pair(true, permissionToWebString(granted)),
            Pair(false, permissionToWebString(denied))
        )
    }

    //deniedPermission, requestPermission 비교해서 부여 된 권한만 추출
    private fun getGrantedPermission(
        triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>,
        deniedPermission: List<String>
    ): List<String> {

        // Parses the request params again. A null params object or a null parse result gives an
        // empty list, so nothing is reported as granted.
        val requestPermission = triple.params?.let { json ->
            (json.toString().let {
                Gson().fromJson(
                    it,
                    object : TypeToken<PermissionParams>() {}.type
                ) as? PermissionParams
            }?.permission) ?: listOf()
        } ?: listOf()

        webStringToPermissionArray(requestPermission)

        // Compares web names, so the denied list must already be in web form. For example,
        // requested [a, b] with denied [b] gives [a].
        val granted: List<String> = requestPermission.filter {
            !deniedPermission.contains(it)
        }
        return granted
    }

    private fun permissionToWebString(permissions: ArrayList<String>): List<String> {
        // A LinkedHashSet keeps first-seen order and drops duplicates, for example when several
        // Android permissions map to the same web name. Permissions with no web mapping are
        // skipped.
        val permissionStringSet = LinkedHashSet<String>()
        permissions.map {
            PermissionType.permissionToWebString(it)?.permissionType?.let { permissionType ->
                permissionStringSet.add(
                    permissionType
                )
            }
        }
        return permissionStringSet.toList()
    }


    private fun webStringToPermissionArray(permissions: List<String>): Array<String> {
        val permissionSet = mutableListOf<String>()
        permissionSet.addAll(
            permissions.mapNotNull {
                // mapNotNull drops web names that PermissionType cannot map to an Android
                // permission.
                PermissionType.webStringToPermission(it)?.permissionString?.let { permission ->
                    permission
                }
            }
        )
        // Appends write contacts whenever read contacts is present, so the two are always
        // requested and checked together.
        if (permissionSet.contains(PermissionString.READ_CONTACT.permissionString)) {
            permissionSet.add(PermissionString.WRITE_CONTACT.permissionString)
        }

        return permissionSet.toTypedArray()
    }
}
