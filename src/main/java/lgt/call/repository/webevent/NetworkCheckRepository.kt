/*
 * Tracks whether the device has an active network and what kind it is, publishing the results
 * through networkType and networkStateEventFlow, and fails outgoing OkHttp requests when no
 * network is active. The init block sets isOnline from the active network and registers a
 * callback. Capability changes run typeCheckForRetry, which publishes the type and NORMAL_NETWORK.
 * A lost network sets isOnline to false, whose observer starts the getAndStart countdown. That
 * countdown throws MMNetworkException after about four seconds unless a SIM change, main reaching
 * CREATED, or a later assignment of isOnline cancels it first. The job, isOnline, caps and the
 * flows are shared by the callback and the coroutines launched on externalScope.
 */
package lgt.call.repository.webevent

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.telephony.TelephonyManager
import androidx.lifecycle.Lifecycle
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import lgt.call.Main
import lgt.call.data.CustomPair
import lgt.call.enums.NetworkStateType
import lgt.call.enums.NetworkType
import lgt.call.enums.ResultCode
import lgt.call.exception.MMNetworkException
import lgt.call.util.CallStateUtil
import lgt.call.util.LogUtil
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class NetworkCheckRepository @Inject constructor(
    @ApplicationContext val context : Context,
    private val externalScope : CoroutineScope,
    private val coroutineExceptionHandler: CoroutineExceptionHandler
) : ConnectivityManager.NetworkCallback(), Interceptor {
    /**
     * Holds the capabilities last delivered to onCapabilitiesChanged.
     */
    private var caps : NetworkCapabilities? = null
    /**
     * getAndStart reads this lifecycle; while it is null, the lifecycle check never ends the
     * countdown.
     */
    var main : Main? = null

    /**
     * Set through setSimState; while true, a running countdown ends on its next pass.
     */
    private val _isSimStateChange = MutableStateFlow(false)

    private val connectivityManager: ConnectivityManager = context.getSystemService(ConnectivityManager::class.java)

    private val _networkType = MutableStateFlow(NetworkType.NONE)
    val networkType: StateFlow<NetworkType> = _networkType.asStateFlow()

    /**
     * With replay = 1, a new collector receives the latest state event right away.
     */
    private val _networkStateEventFlow = MutableSharedFlow<NetworkStateType>(replay = 1)
    val networkStateEventFlow: SharedFlow<NetworkStateType> = _networkStateEventFlow.asSharedFlow()

    suspend fun setSimState(bool: Boolean) {
        _isSimStateChange.value = bool
    }

    /**
     * The emit runs in its own coroutine on externalScope, so this returns at once even if emit
     * suspends.
     */
    internal fun setNetworkState(state: NetworkStateType) {
        externalScope.launch {
            _networkStateEventFlow.emit(state)
        }
    }
    fun provideMainForLifeCycle(main: Main){
        this.main = main
    }

    /**
     * Inside this class, externalScope.launch { } resolves to this member extension instead of the
     * imported one. Adding coroutineExceptionHandler makes uncaught failures reach that handler,
     * including the MMNetworkException from getAndStart.
     */
    fun CoroutineScope.launch(block: suspend CoroutineScope.() -> Unit) : Job {
        return this.launch(
            context = coroutineContext + coroutineExceptionHandler,
            block = block
        )
    }

    /**
     * The countdown coroutine from getAndStart, or null when none is tracked.
     */
    internal var job: Job? = null

    companion object {
        /**
         * Counts loop passes, not seconds.
         */
        private const val UNAVAILABLE_NETWORK_TIME = 5
    }

    /**
     * Each call launches a new, independent loop, so the caller must keep the Job to cancel it.
     * Trace: pass 1 at 0 s sets acc to 1, then pass 2 at about 1 s, and pass 5 at about 4 s hits
     * the limit before any further delay.
     */
    internal fun getAndStart(): Job {
        return externalScope.launch {
            var acc = 0
            while(isActive) {

                // Once a SIM change has set the flag, the loop ends on its first pass. A
                // CancellationException ends the coroutine as a cancellation, not through the
                // exception handler.
                if(_isSimStateChange.value){
                    LogUtil.w(2, "isSimStateChange : ${!_isSimStateChange.value}")
                    throw CancellationException()
                }

                // The Lifecycle library reports CREATED after onStop.
                if(main?.lifecycle?.currentState == Lifecycle.State.CREATED){
                    LogUtil.w(2, "lifecycle : ${main?.lifecycle?.currentState}")
                    throw CancellationException()
                }

                acc++
                LogUtil.w(2, "Network has not been online for $acc second...")
                // The check runs before each delay, so acc reaches 5 after about four seconds.
                // The exception ends the loop and reaches the handler, which shows its dialog.
                if (acc == UNAVAILABLE_NETWORK_TIME) {
                    val errorMessage = CallStateUtil.getAirPlaneModeMessage(CallStateUtil.isAirPlaneMode(context))
                    LogUtil.e(2, "Not online The log location is getAndStart function. \nerror message : $errorMessage")
                    // Publishes NONE before failing, so collectors see no network even though the
                    // exception ends the coroutine.
                    _networkType.emit(NetworkType.NONE)
                    throw MMNetworkException(errorMessage)
                }
                delay(1000L)
            }
        }
    }

    /**
     * 네트워크 상태 체크 위해
     */
    internal var isOnline : Boolean by Delegates.observable(true) { _, oldValue, newValue ->
        job = if(oldValue != newValue){
            if(newValue){
                job?.cancel()
                null
            } else {
                getAndStart()
            }
        } else if(newValue) {
            setNetworkState(NetworkStateType.NORMAL_NETWORK)
            job?.cancel()
            null
        } else {
            job
        }
    }
        /**
         * Only this class assigns isOnline. It returns to true only through startCheckNetwork.
         */
        private set

    /**
     * When there is no active network, the request never reaches chain.proceed. The exception
     * makes the OkHttp call fail. isOnline is not changed here.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        if(isOnlineCheck()){
            return chain.proceed(chain.request())
        }

        val errorMessage = CallStateUtil.getAirPlaneModeMessage(CallStateUtil.isAirPlaneMode(context))
        LogUtil.e(2, "NetworkCheckRepository-intercept : isOnline : $isOnline /n $errorMessage")

        job?.cancel()
        getAndStart().cancel()

        throw MMNetworkException(errorMessage)
    }

    /**
     * A failed check is only logged, so construction continues with isOnline still true. If the
     * check returns false, the observer starts a countdown at construction.
     */
    init {
        try {
            isOnline = isOnlineCheck()
        } catch (e : Exception){
            LogUtil.e(2, e.message, e)
        }

        // Only the two listed transport types trigger the callback below.
        val registerForAllNetworks = NetworkRequest.Builder()
            .addTransportType(0)
            .addTransportType(1)
            .build()

        // Nothing here sets isOnline back to true. Regaining a network only refreshes the type
        // through onCapabilitiesChanged.
        val callback = object : ConnectivityManager.NetworkCallback(){
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities)
                caps = networkCapabilities

                // typeCheckForRetry suspends for up to about two seconds of retries, so it runs in
                // a coroutine instead of on the callback thread.
                externalScope.launch {
                    LogUtil.d(2, "onCapabilitiesChanged : ${typeCheckForRetry(true)}")
                }
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                isOnline = false
                // The page is told the type left after the loss (NONE when no network remains).
                _networkType.value = typeCheck().resultBody as NetworkType
                // This comes after isOnline = false, so the countdown has already started when
                // collectors receive Lost.
                setNetworkState(NetworkStateType.Lost)
            }
        }

        connectivityManager.registerNetworkCallback(registerForAllNetworks, callback)
        // The startup check does not publish the type (isPost is false). It still emits
        // NORMAL_NETWORK when online.
        externalScope.launch {
            typeCheckForRetry(false)
        }
    }
    /**
     * Assigning true first cancels any running countdown, through either the unchanged-true or the
     * false-to-true branch. If the real check then returns false, the true-to-false branch starts
     * a fresh countdown.
     */
    fun startCheckNetwork(){
        isOnline = true
        isOnline = isOnlineCheck()
    }

    /**
     * Online means the active network has non-null capabilities. No validation or
     * internet-reachability check is made.
     */
    fun isOnlineCheck(): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val activeNetwork = manager.activeNetwork
        LogUtil.e(2, "isOnlineCheck() : ${manager.getNetworkCapabilities(activeNetwork)}")
        return (manager.getNetworkCapabilities(activeNetwork) != null)
    }

    /**
     * type : WIFI / 2G / 3G / 4G / 5G / ETHERNET / ETC / NONE
     *  현재 사용하고 있는 네트워크의 타입을 확인
     */
    fun typeCheck(): CustomPair<ResultCode, Any> {
        var result: NetworkType = NetworkType.NONE
        val manager = context.getSystemService(ConnectivityManager::class.java)

        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // Wi-Fi is tested first, so a network that has both Wi-Fi and cellular transports reports
        // WIFI. The result code is SUCCESS whatever type is found.
        if (capabilities != null) {
            result = if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                NetworkType.WIFI
            } else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                cellularTypeCheck() ?: NetworkType.NONE
            } else if(capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                NetworkType.ETHERNET
            } else {
                NetworkType.ETC
            }
        }

        LogUtil.d(2, "type = $result")

        return CustomPair(
            resultCode = ResultCode.SUCCESS,
            resultBody = result
        )
    }

    /*
    * 네트워크 상태 갱신
    * isPost 면 네트워크 타입 emit, isOnline true 면 네트워크 상태 갱신을 위해 update emit
    * NONE 인 경우 재시도 처리
    * */
    suspend fun typeCheckForRetry(isPost : Boolean): CustomPair<ResultCode, Any?> {
        val resultBody = (typeCheck()).resultBody as NetworkType
        val result: NetworkType = if(resultBody == NetworkType.NONE){
            reTry()
        } else {
            resultBody
        }

        // Emission runs in its own coroutine, so the caller gets the result without waiting for
        // collectors. When isOnline is false, no state event is emitted.
        externalScope.launch {
            if(isPost){
                _networkType.emit(result)
            }

            if (isOnline){
                _networkStateEventFlow.emit(NetworkStateType.NORMAL_NETWORK)
            }
        }

        return CustomPair(
            resultCode = ResultCode.SUCCESS,
            resultBody = result
        )
    }
    /*
    * 갱신 실패시 최대 두번 재시도 처리
    * */
    private suspend fun reTry(): NetworkType {
        // Counting the check in typeCheckForRetry, there are up to four typeCheck calls with about
        // two seconds of delay. The final check's result is returned without a further delay.
        var result: NetworkType = (typeCheck()).resultBody as NetworkType
        repeat(2){
            delay(1000L)
            if(result != NetworkType.NONE){
                return result
            }
            result = (typeCheck()).resultBody as NetworkType
        }
        return result
    }

    private fun cellularTypeCheck() : NetworkType? {
        // A connected network whose type is not 0, or a subtype not listed below, yields NONE.
        var typeResult : NetworkType? = NetworkType.NONE
        val manager = context.getSystemService("connectivity") as ConnectivityManager
        val nwInfo = manager.activeNetworkInfo
        if (nwInfo != null && nwInfo.isConnected) {
            if (nwInfo.type == 0) {
                typeResult = when (nwInfo.subtype) {
                    1/* NETWORK_TYPE_GPRS */, 2/* NETWORK_TYPE_EDGE */, 4/* NETWORK_TYPE_CDMA */, 7/* NETWORK_TYPE_1xRTT */, 11/* NETWORK_TYPE_IDEN */, 16/* NETWORK_TYPE_GSM */ -> NetworkType.fromString("2G")
                    3/* NETWORK_TYPE_UMTS */, 5/* NETWORK_TYPE_EVDO_0 */, 6/* NETWORK_TYPE_EVDO_A */, 8/* NETWORK_TYPE_HSDPA */, 9/* NETWORK_TYPE_HSUPA */, 10/* NETWORK_TYPE_HSPA */, 12/* NETWORK_TYPE_EVDO_B */, 14/* NETWORK_TYPE_EHRPD */, 15/* NETWORK_TYPE_HSPAP */, 17/* NETWORK_TYPE_TD_SCDMA */ -> NetworkType.fromString("3G")
                    13/* NETWORK_TYPE_LTE */, 18/* NETWORK_TYPE_IWLAN */, 19/* NETWORK_TYPE_LTE_CA */ -> {
                        // Subtypes in the LTE group report 5G when isNRConnected returns true,
                        // otherwise 4G.
                        val manager = (context.getSystemService("phone") as TelephonyManager)
                        if (isNRConnected(manager)) NetworkType.fromString("5G")
                        else NetworkType.fromString("4G")
                    }
                    20/* NETWORK_TYPE_NR which is internal value is 20 */ -> NetworkType.fromString("5G")
                    else -> NetworkType.NONE
                }
            }
        } else typeResult = NetworkType.fromString("NONE")
        return typeResult
    }

    /**
     * Uses reflection to call getServiceState on the TelephonyManager. It then scans that object's
     * declared methods for the first one named getNrStatus or getNrState and compares its Int
     * result with 3. Any exception is printed and gives false, as does finding neither method.
     */
    private fun isNRConnected(telephonyManager: TelephonyManager): Boolean {
        try {
            val detailString = telephonyManager.javaClass.getDeclaredMethod("getServiceState").invoke(telephonyManager)
            val declaredMethods= Class.forName(detailString.javaClass.name).declaredMethods
            for (method in declaredMethods) {
                if (method.name == "getNrStatus") {
                    method.isAccessible = true
                    return method.invoke(detailString) as Int == 3
                } else if (method.name == "getNrState") {
                    method.isAccessible = true
                    return method.invoke(detailString) as Int == 3
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Reads TelephonyManager's roaming flag at the moment of the call. Nothing is cached.
     */
    fun isNetworkRoaming() : Boolean {
        val telephonyManager: TelephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return telephonyManager.isNetworkRoaming
    }
}
