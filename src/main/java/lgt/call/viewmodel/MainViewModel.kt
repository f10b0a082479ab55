/*
 * Connects the web screen to the app's web, network, update and storage layers. Most flows here
 * are webUseCase's own, exposed unchanged, so a collector gets exactly what webUseCase emits. Only
 * appVersion and webVersion are produced here, by fetch methods that publish each result as they
 * return it. One boolean flag holds the web view's visible state: setWebViewVisibleState and
 * onDestroyTask write it, and isLoadingView reads it. The other methods forward to the
 * repositories, and some launch their work in viewModelScope so the caller doesn't wait.
 */
package lgt.call.viewmodel

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import lgt.call.Main
import lgt.call.api.NetworkApiManager
import lgt.call.data.CustomTriple
import lgt.call.data.api.AppVersion
import lgt.call.data.api.WebVersion
import lgt.call.data.params.LoadUrl
import lgt.call.enums.NetworkStateType
import lgt.call.enums.NetworkType
import lgt.call.repository.UpdateRepository
import lgt.call.repository.WebUseCase
import lgt.call.repository.webevent.DatastoreRepository
import lgt.call.repository.webevent.NetworkCheckRepository
import lgt.call.ui.fragment.MainFragment
import lgt.call.ui.fragment.collectLoadUrl
import lgt.call.util.LogUtil
import org.json.JSONObject

/**
 * All dependencies arrive by injection; the exception handler goes straight to BaseViewModel and
 * is not stored here.
 */
class MainViewModel @Inject constructor(
    private val webUseCase: WebUseCase,
    private val networkApiManager: NetworkApiManager,
    private val updateRepository: UpdateRepository,
    private val datastoreRepository: DatastoreRepository,
    private val networkCheckRepository: NetworkCheckRepository,
    coroutineExceptionHandler: CoroutineExceptionHandler
) : BaseViewModel(coroutineExceptionHandler) {

    val loadUrl: SharedFlow<LoadUrl> = webUseCase.loadUrl

    /**
     * Unlike the flows around it, this is a StateFlow whose value may be null, so a reader gets
     * the latest triple, or null, at once without waiting for an emission.
     */
    val biometricFlow: StateFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>?> = webUseCase.biometricFlow

    val launchOEMContactFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.launchOEMContactFlow

    val toastFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.toastFlow

    val openBrowserFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.openBrowserFlow

    val isInstallFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.isInstallFlow

    val launchAppFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.launchAppFlow

    val startCallFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.startCallFlow

    val sendOemMessageFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.sendOemMessageFlow

    val copyTextFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.copyTextFlow

    val finishAppFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.finishAppFlow

    val sendWebVersionFlow: SharedFlow<CustomTriple<JSONObject, (String) -> Unit, JSONObject>> = webUseCase.sendWebVersionFlow

    /**
     * replay = 1 keeps the last published version, so a collector that subscribes after
     * getAppVersion has run still receives it.
     */
    private val _appVersion = MutableSharedFlow<AppVersion>(replay = 1)
    val appVersion: SharedFlow<AppVersion> =  _appVersion.asSharedFlow()

    /**
     * Same replay rule as _appVersion; only getWebVersion fills it.
     */
    private val _webVersion = MutableSharedFlow<WebVersion>(replay = 1)
    val webVersion: SharedFlow<WebVersion> =  _webVersion.asSharedFlow()

    val networkStateEventFlow: SharedFlow<NetworkStateType> = webUseCase.networkStateEventFlow

    suspend fun setWebUrl(url: LoadUrl) {
        webUseCase.setWebUrl(url)
    }
    /**
     * One flag serves both setWebViewVisibleState and isLoadingView; it starts false and
     * onDestroyTask resets it to false.
     */
    private val _isLoading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    fun postOnBackPressed() {
        // Runs in viewModelScope so the caller returns at once; an unsuccessful result is only
        // logged, with no retry or other handling.
        viewModelScope.launch {
            val result = webUseCase.postOnBackPress()
            if (result.resultCode.isSuccess.not()) {
                LogUtil.w(2, "postOnBackPressed : failed to response")
            }
        }
    }

    fun isLoadingView(): Boolean {
        return _isLoading.value
    }

    fun setWebViewVisibleState(visible: Boolean) {
        _isLoading.value = visible
    }

    // Uses the given version if present, otherwise fetches it; either way it is published to appVersion
    suspend fun getAppVersion(version: AppVersion? = null): AppVersion {
        return (version ?: networkApiManager
            .getAppVersion())
            .apply {
                // Publishing inside apply returns the very object emitted; if the fetch throws,
                // nothing is published and the exception reaches the caller.
                _appVersion.emit(this)
            }
    }

    /**
     * Unlike getAppVersion, this takes no known value to reuse, so each call fetches and publishes
     * afresh.
     */
    suspend fun getWebVersion(): WebVersion {
        return networkApiManager
            .getWebVersion()
            .apply {
                _webVersion.emit(this)
            }
    }

    // "05.01.00" is the installed app's version
    suspend fun isLatestVersion(appVersion: AppVersion): Boolean {
        return updateRepository.isLatestVersion(
            newVersion = appVersion.app_version,
            "05.01.00"
        )
    }

    /**
     * Uses the same fixed current version as isLatestVersion; all three checks compare against
     * this one literal, so changing it means changing all three.
     */
    suspend fun hasMajorUpdate(appVersion: AppVersion): Boolean {
        return updateRepository.hasMajorUpdate(
            newVersion = appVersion.app_version,
            currVersion = "05.01.00"
        )
    }

    suspend fun hasMinorUpdate(appVersion: AppVersion): Boolean {
        return updateRepository.hasMinorUpdate(
            newVersion = appVersion.app_version,
            currVersion = "05.01.00"
        )
    }

    suspend fun getIsAuthComplete(): Boolean {
        return datastoreRepository.getIsAuthComplete()
    }

    suspend fun deleteIsAuthComplete(): Boolean {
        return datastoreRepository.deleteIsAuthComplete()
    }

    fun startCheckNetwork() {
        networkCheckRepository.startCheckNetwork()
    }

    fun provideMainForLifeCycle(main: Main) {
        networkCheckRepository.provideMainForLifeCycle(main)
    }

    fun setSimState(simState: Boolean) {
        // Launched rather than awaited, so setSimState may return before the repository holds the
        // new state.
        viewModelScope.launch {
            networkCheckRepository.setSimState(simState)
        }
    }

    suspend fun getNetworkType(): NetworkType {
        // A resultBody that is not a NetworkType, null included, becomes NetworkType.NONE; for
        // example, a String body gives NONE.
        return networkCheckRepository.typeCheckForRetry(false).resultBody as? NetworkType ?:
        NetworkType.NONE
    }

    suspend fun isOnline(): Boolean {
        return networkCheckRepository.isOnlineCheck()
    }

    /** The web screen's view is up: its WebView loads the URLs the page and splash ask for. */
    suspend fun viewCreatedTask(fragment: MainFragment) = fragment.collectLoadUrl()

    /**
     * Clears the visible flag, so isLoadingView reads false once the view is destroyed.
     */
    suspend fun onDestroyTask() = setWebViewVisibleState(false)

    fun isNetworkRoaming(): Boolean {
        return networkCheckRepository.isNetworkRoaming()
    }
}
