/*
 * Turns requests from the web page into native work and sends back the answers. When the object is
 * built, it starts coroutines on externalScope. These coroutines pass each request from
 * webEventHelper.requestFlow to request(), copy loaded URLs into loadUrl, and report network types
 * to the page after a Lost network event. request() reads the command from the triple's header,
 * picks a HeaderType and runs that type's block against this IRequest. If the block does not
 * succeed, request() answers with the resulting code. Each handler either answers at once from a
 * repository through sendResult or sendResultProcess, or emits the triple again on a flow whose
 * collector must do the work.
 */
package lgt.call.repository

import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import lgt.call.data.CustomPair
import lgt.call.data.CustomTriple
import lgt.call.data.Header
import lgt.call.data.dual.AddContactParams
import lgt.call.data.dual.DeleteContactParam
import lgt.call.data.dual.LockType
import lgt.call.data.dual.UserInfo
import lgt.call.data.params.DataStoreParam
import lgt.call.data.params.GetContactParam
import lgt.call.data.params.LoadUrl
import lgt.call.data.params.PermissionParams
import lgt.call.data.params.PhoneNumberList
import lgt.call.data.result.PermissionResult
import lgt.call.enums.HeaderType
import lgt.call.enums.NetworkStateType
import lgt.call.enums.NetworkType
import lgt.call.enums.ResultCode
import lgt.call.mminterface.IRequest
import lgt.call.repository.webevent.CallRepository
import lgt.call.repository.webevent.DatastoreRepository
import lgt.call.repository.webevent.InfoRepository
import lgt.call.repository.webevent.NetworkCheckRepository
import lgt.call.repository.webevent.PermissionRepository
import lgt.call.util.sendResult
import lgt.call.util.sendResultProcess
import lgt.call.webview.WebEventHelper
import org.json.JSONObject

@Singleton
class WebUseCase @Inject constructor(
    private val webEventHelper: WebEventHelper,
    private val dataStoreRepository: DatastoreRepository,
    private val infoRepository: InfoRepository,
    private val permissionRepository: PermissionRepository,
    private val networkCheckRepository: NetworkCheckRepository,
    private val callRepository: CallRepository,
    private val ioDispatcher: CoroutineDispatcher,
    private val externalScope: CoroutineScope,
) : IRequest {

    /**
     * Kotlin runs initializers in declaration order, so this block runs before _loadUrl,
     * networkType and the other properties below are set. The work that uses them only happens
     * inside coroutines launched on ioDispatcher.
     */
    init {
        collect()
    }

    private fun collect() {
        // The three children share one parent job, so cancelling externalScope stops all of them.
        // Because they run side by side, a slow request handler does not hold up URL or network
        // events.
        externalScope.launch(ioDispatcher) {
            launch {
                // request() is awaited inside collect, so requests from the page are handled one
                // at a time in arrival order.
                webEventHelper.requestFlow.collect {
                    request(it)
                }
            }

            launch {
                webEventHelper.loadUrlFlow.collect {
                    setWebUrl(it)
                }
            }

            launch {
                networkCheckRepository.networkStateEventFlow.collect {
                    if (it == NetworkStateType.Lost) {
                        // After a Lost event, this inner collect only returns when networkType
                        // completes. While it runs, the outer collector takes no further state
                        // events. Each type is sent with postNotifyNetworkType, which suspends
                        // until its continuation is resumed.
                        networkType.collect { type ->
                            postNotifyNetworkType(type)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the repository's flows to callers without giving them the repository itself.
     */
    val networkStateEventFlow = networkCheckRepository.networkStateEventFlow

    internal val networkType = networkCheckRepository.networkType

    // Toast Flow
    private val _toastFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()
    /**
     * This flow has no replay and the default buffer. emit waits until every current subscriber
     * has taken the value, and a value emitted while nobody collects is lost.
     */
    val toastFlow = _toastFlow.asSharedFlow()

    internal val loadUrlFlow = webEventHelper.loadUrlFlow
    internal val requestFlow = webEventHelper.requestFlow

    // Sign Flow
    private val _biometricFlow = MutableStateFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>?>(null)
    /**
     * A StateFlow starts at null and keeps the latest triple for any collector that arrives later.
     * Assigning a value equal to the current one does not notify collectors again.
     */
    val biometricFlow = _biometricFlow.asStateFlow()

    // WebView Load Url
    private val _loadUrl = MutableSharedFlow<LoadUrl>(replay = 1)
    /**
     * With replay = 1, a WebView that subscribes after setWebUrl still receives the most recent
     * URL.
     */
    val loadUrl = _loadUrl.asSharedFlow()

    // Launch OEM Contact Flow
    private val _launchOEMContactFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()
    val launchOEMContactFlow = _launchOEMContactFlow.asSharedFlow()

    /**
     * Same delivery rules as the other flows without replay: no collector means the request is
     * dropped and never answered.
     */
    private val _openBrowserFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()
    val openBrowserFlow = _openBrowserFlow.asSharedFlow()

    // Is Install Flow
    private val _isInstallFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>(replay = 1)
    /**
     * replay = 1 keeps the last install-check triple, so every new collector receives it again,
     * even one that subscribes after it was handled.
     */
    val isInstallFlow = _isInstallFlow.asSharedFlow()

    // Launch App Flow
    private val _launchAppFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()
    val launchAppFlow = _launchAppFlow.asSharedFlow()

    // Start Call Flow
    private val _startCallFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()
    val startCallFlow = _startCallFlow.asSharedFlow()

    // Send OEM Message Flow
    private val _sendOemMessageFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()
    val sendOemMessageFlow = _sendOemMessageFlow.asSharedFlow()

    // Copy Text Flow
    private val _copyTextFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()
    val copyTextFlow = _copyTextFlow.asSharedFlow()

    // Finish App Flow
    private val _finishAppFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()
    val finishAppFlow = _finishAppFlow.asSharedFlow()

    // Send Web Version Flow
    private val _sendWebVersionFlow = MutableSharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>>()
    val sendWebVersionFlow = _sendWebVersionFlow.asSharedFlow()

    /**
     * Called for each value of webEventHelper.loadUrlFlow. emit suspends only until the value is
     * in the replay cache and current collectors have taken it.
     */
    suspend fun setWebUrl(url: LoadUrl) {
        _loadUrl.emit(url)
    }

    suspend fun toast(map: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The emit runs in its own coroutine, so the request handler returns without waiting for
        // toast collectors to be ready.
        externalScope.launch(ioDispatcher) {
            _toastFlow.emit(map)
        }
    }

    suspend fun postOnBackPress(): CustomPair<ResultCode, JSONObject?> {
        // Suspends the caller until the continuation inside OnBackPressResumer is resumed.
        // Cancelling the caller cancels the wait.
        return suspendCancellableCoroutine { continuation ->
            webEventHelper.postOnBackPress(OnBackPressResumer(continuation))
        }
    }

    /**
     * Works the same way as postOnBackPress. type is passed through to webEventHelper unchanged.
     */
    suspend fun postCallWebPage(type: String): CustomPair<ResultCode, JSONObject?> {
        return suspendCancellableCoroutine { continuation ->
            webEventHelper.postCallWebPage(type, CallWebPageResumer(continuation))
        }
    }

    /**
     * Called by the network collector in collect(). The next network type is only sent after this
     * call resumes.
     */
    internal suspend fun postNotifyNetworkType(type: NetworkType): CustomPair<ResultCode, JSONObject?> {
        return suspendCancellableCoroutine { continuation ->
            webEventHelper.postNotifyNetworkType(type, NotifyNetworkTypeResumer(continuation))
        }
    }

    override suspend fun deviceInfoProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // No parameters are read here. The repository result goes straight back through
        // sendResultProcess.
        val data = infoRepository.getDeviceInfo()
        triple.sendResultProcess(data, ioDispatcher)
    }

    override suspend fun setUserInfoProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Missing params give null and so NO_PARAMETER. Params that Gson cannot map throw, and
        // that exception is caught by setRunCatching in requestProcess.
        val data = triple.params?.let {
            Gson().fromJson<UserInfo>(
                it.toString(), SetUserInfoTypeToken().type
            )
        }

        data?.let {
            triple.sendResultProcess(dataStoreRepository.setUserInfo(it), ioDispatcher)
        } ?: triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
    }

    override suspend fun getUserInfoProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        triple.sendResultProcess(dataStoreRepository.getUserInfo(), ioDispatcher)
    }

    override suspend fun deleteUserInfoProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        triple.sendResultProcess(dataStoreRepository.deleteUserInfo(), ioDispatcher)
    }

    override suspend fun getLockTypeProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        triple.sendResultProcess(dataStoreRepository.getLockType(), ioDispatcher)
    }

    override suspend fun setLockTypeProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        val data = triple.params?.let {
            // Follows the same pattern as setUserInfoProcess: null params lead to NO_PARAMETER,
            // and a parse error is handled by requestProcess.
            Gson().fromJson<LockType>(it.toString(), SetLockTypeTypeToken().type)
        }

        data?.let {
            triple.sendResultProcess(dataStoreRepository.setLockType(it), ioDispatcher)
        } ?: triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
    }

    override suspend fun biometricLoginProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // No answer is sent here. The collector of biometricFlow is expected to use the triple and
        // reply.
        _biometricFlow.emit(triple)
    }

    override suspend fun checkPermissionProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        val params = triple.params?.let {
            Gson().fromJson<PermissionParams>(
                it.toString(), CheckPermissionProcessTypeToken().type
            )
        }

        params?.let {
            // The repository result is read with the keys true and false, and the two values
            // become PermissionResult's arguments in that order. With the get operator of a
            // standard Map, a missing key gives null.
            permissionRepository.checkRequestedPermissions(it.permission).let { data ->
                triple.sendResult(
                    ResultCode.SUCCESS, ioDispatcher,
                    PermissionResult(data[true], data[false])
                )
            }
        } ?: triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
    }

    override suspend fun requestPermissionProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The whole triple is handed over, so the permission repository sends the answer itself.
        permissionRepository.requestPermission(triple)
    }

    override suspend fun startCallProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Like the other handlers that only emit, this one leaves the reply to the flow's
        // collector. With no collector, the page gets no answer.
        _startCallFlow.emit(triple)
    }

    override suspend fun sendOemMessageProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Passes the request on to whoever collects sendOemMessageFlow.
        _sendOemMessageFlow.emit(triple)
    }

    override suspend fun getContactListProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        val params = triple.params?.let {
            Gson().fromJson<GetContactParam>(
                it.toString(), GetContactListProcessTypeToken().type
            )
        }

        params?.let {
            // contactType, count and startIndex are passed to the repository unchanged, with no
            // range check here.
            triple.sendResultProcess(
                callRepository.getContacts(it.contactType, it.count, it.startIndex),
                ioDispatcher
            )
        } ?: triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
    }

    override suspend fun addContactProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Missing params give NO_PARAMETER. Otherwise contactList and isDualNumber go to
        // addContacts as they are.
        val params = triple.params?.let {
            Gson().fromJson<AddContactParams>(
                it.toString(), AddContactProcessTypeToken().type
            )
        }

        params?.let {
            triple.sendResultProcess(
                callRepository.addContacts(it.contactList, it.isDualNumber),
                ioDispatcher
            )
        } ?: triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
    }

    override suspend fun deleteContactProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Missing params give NO_PARAMETER. Otherwise contactList goes to deleteContacts as it is.
        val params = triple.params?.let {
            Gson().fromJson<DeleteContactParam>(
                it.toString(), DeleteContactProcessTypeToken().type
            )
        }

        params?.let {
            triple.sendResultProcess(
                callRepository.deleteContacts(it.contactList),
                ioDispatcher
            )
        } ?: triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
    }

    override suspend fun getContactNameListProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        val params = triple.params?.let {
            Gson().fromJson<PhoneNumberList>(
                it.toString(), GetContactNameListProcessTypeToken().type
            )
        }

        params?.let {
            // An empty list is treated like missing params. For example, {"phoneNumberList":[]} is
            // answered with NO_PARAMETER and the repository is never called.
            if (it.phoneNumberList.isNullOrEmpty()) {
                triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
            } else {
                triple.sendResultProcess(
                    callRepository.getLookUpByNumberList(it.phoneNumberList),
                    ioDispatcher
                )
            }
        } ?: triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
    }

    override suspend fun getCallHistoryProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Answers FAIL with no data every time, whatever params are sent.
        triple.sendResultProcess(CustomPair(ResultCode.FAIL, null), ioDispatcher)
    }

    override suspend fun writeDataProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The DataStoreParam is passed to writeData unchanged. Missing params give NO_PARAMETER.
        val params = triple.params?.let {
            Gson().fromJson<DataStoreParam>(
                it.toString(), WriteDataTypeToken().type
            )
        }
        params?.let {
            triple.sendResultProcess(dataStoreRepository.writeData(it), ioDispatcher)
        } ?: triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
    }

    override suspend fun readDataProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Here the missing-params case returns early instead of using the elvis operator after
        // let, so the answer is sent exactly once before the method exits.
        val params = triple.params?.let {
            Gson().fromJson<DataStoreParam>(
                it.toString(),
                ReadDataProcessTypeToken().type
            )
        }
            ?: run {
                triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
                return
            }

        triple.sendResultProcess(dataStoreRepository.readData(params), ioDispatcher)
    }

    override suspend fun deleteDataProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Same early-return shape as readDataProcess, ending in deleteData.
        val params = triple.params?.let {
            Gson().fromJson<DataStoreParam>(
                it.toString(),
                DeleteDataProcessTypeToken().type
            )
        }
            ?: run {
                triple.sendResult(ResultCode.NO_PARAMETER, ioDispatcher)
                return
            }

        triple.sendResultProcess(dataStoreRepository.deleteData(params), ioDispatcher)
    }

    override suspend fun getNetworkTypeProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The result of typeCheckForRetry(false) is sent back unchanged.
        val data = networkCheckRepository.typeCheckForRetry(false)
        triple.sendResultProcess(data, ioDispatcher)
    }

    override suspend fun checkInstallAppProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Because isInstallFlow replays, a collector that subscribes later still receives this
        // triple.
        _isInstallFlow.emit(triple)
    }

    override suspend fun launchAppProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The collector of launchAppFlow must answer the page.
        _launchAppFlow.emit(triple)
    }

    override suspend fun openBrowserProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The collector of openBrowserFlow must answer the page.
        _openBrowserFlow.emit(triple)
    }

    override suspend fun makeToastProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // Goes through toast(), so this handler returns before the toast is delivered.
        toast(triple)
    }

    override suspend fun copyTextProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The collector of copyTextFlow must answer the page.
        _copyTextFlow.emit(triple)
    }

    override suspend fun finishAppProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The collector of finishAppFlow must answer the page.
        _finishAppFlow.emit(triple)
    }

    override suspend fun launchOEMContactProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The collector of launchOEMContactFlow must answer the page.
        _launchOEMContactFlow.emit(triple)
    }

    override suspend fun sendWebVersionProcess(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The collector of sendWebVersionFlow must answer the page.
        _sendWebVersionFlow.emit(triple)
    }

    internal suspend fun request(triple: CustomTriple<JSONObject, (String) -> Unit, JSONObject>) {
        // The header is parsed here, before requestProcess, so this step is outside the
        // setRunCatching that wraps the handler call.
        val header: Header = Gson().fromJson<Header>(triple.header.toString(), RequestHeaderTypeToken().type)

        // HeaderType.fromId maps the numeric command to the handler type that requestProcess will
        // run.
        return triple.requestProcess(HeaderType.fromId(header.command))
    }

    private suspend fun CustomTriple<JSONObject, (String) -> Unit, JSONObject>.requestProcess(type: HeaderType) {
        withContext(ioDispatcher) {
            // A handler that throws (e.g. a param Gson cannot read) is answered with the code
            // setRunCatching gives it, instead of ending the request collector.
            val code = ResultCode.setRunCatching(ioDispatcher) {
                // Passes this IRequest and the triple to the block chosen for the command. The
                // block decides which process method runs.
                type.requestBlock(this@WebUseCase, this@requestProcess)
            }
            // A successful code sends nothing here, because each handler answers the page itself
            // or leaves that to a flow collector.
            if (!code.isSuccess) sendResult(code, ioDispatcher)
        }
    }
}
