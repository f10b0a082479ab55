/*
 * Hosts the main WebView screen. On create, it watches the shared view model's web version; when
 * that differs from the saved version, it clears the WebView cache and saves the new version. A
 * fresh view hands its WebView to WebViewControl, runs the view model's view-created task and
 * collects flows while started, but a restored view pops itself and navigates to the splash screen
 * instead. loadUrl passes URLs to a WebViewControl on the main thread, and destroying a fresh
 * instance tears everything down and ends the process.
 */
package lgt.call.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import lgt.call.R
import lgt.call.data.params.LoadUrl
import lgt.call.databinding.FragmentMainBinding
import lgt.call.enums.ResultCode
import lgt.call.repository.webevent.DatastoreRepository
import lgt.call.util.ContextUtil
import lgt.call.util.DataStoreUtil
import lgt.call.util.LogUtil
import lgt.call.viewmodel.MainViewModel
import lgt.call.webview.WebViewControl

@AndroidEntryPoint
class MainFragment : Hilt_MainFragment<FragmentMainBinding, MainViewModel>() {

    @Inject
    lateinit var contextUtil: ContextUtil

    @Inject
    lateinit var webViewControl: WebViewControl

    @Inject
    lateinit var datastoreRepository: DatastoreRepository

    @Inject
    lateinit var externalScope: CoroutineScope

    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * activityViewModels scopes the view model to the host activity, so other fragments of that
     * activity share it.
     */
    override fun viewModel(): MainViewModel = activityViewModels<MainViewModel>().value

    private var webView: WebView? = null

    /**
     * Its url and clearPage values go into the saved state; when it is null, a null url and
     * clearPage true are saved.
     */
    var localLoadUrl: LoadUrl? = null

    override fun inflate(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentMainBinding = FragmentMainBinding.inflate(layoutInflater)

    override fun initData(viewBinding: FragmentMainBinding) {
        viewBinding.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // WebView asset update / 최신 유지용
        lifecycleScope.launch {
            // With collectLatest, a newer version cancels a check that is still suspended, so only
            // the newest version is acted on.
            viewModel.webVersion.collectLatest {
                // For example, if "1.2" is stored and "1.3" arrives, the cache is cleared and
                // "1.3" is stored, so a later "1.3" does nothing.
                if (!isLatestWebVersion((it.version))) {
                    LogUtil.w(2, "isNotLatestWebVersion")

                    // 현재 버전의 WebView 캐시를 모두 삭제한다.
                    webViewControl.clearCache(true)

                    datastoreRepository.apply {
                        setDataStore(DataStoreUtil.Keys.WEB_VERSION, it.version)
                    }
                }
            }
        }
    }

    /**
     * Stays true unless the view is restored from saved state, and onDestroy tears down and exits
     * only while it is true.
     */
    private var bundleIsEmpty: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when {
            // This branch skips super.onViewCreated and all WebView setup.
            savedInstanceState != null -> {
                bundleIsEmpty = false
                findNavController().apply {
                    popBackStack()
                }

                findNavController().apply {
                    navigate(R.id.splashFragment, null, null)
                }
            }

            else -> {
                super.onViewCreated(view, savedInstanceState)

                viewBinding?.let { viewBinding ->
                    viewBinding.lifecycleOwner = this
                    viewBinding.viewModel = viewModel

                    viewBinding.mainWebView.let {
                        // The fragment also keeps its own reference so that onDestroy can destroy
                        // the WebView.
                        webViewControl.setWebView(it)
                        webView = viewBinding.mainWebView
                    }
                }

                lifecycleScope.launch {
                    launch {
                        viewModel.viewCreatedTask(this@MainFragment)
                    }
                }

                // repeatOnLifecycle restarts collection each time the fragment reaches STARTED and
                // cancels it when it drops below.
                startCollects()

                viewModel.setWebViewVisibleState(true)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", localLoadUrl?.url)
        outState.putBoolean(
            "clearPage",
            localLoadUrl?.clearPage ?: true
        )
    }

    suspend fun isLatestWebVersion(webVersion: String): Boolean {
        // If nothing assigns flag, it stays null and never equals the version, so the result is
        // false and the cache gets cleared.
        var flag: String? = null
        ResultCode.setRunCatching {
            flag = datastoreRepository.getDataStore(DataStoreUtil.Keys.WEB_VERSION)
        }

        val result = flag == webVersion
        LogUtil.d(2, "webVersion / current = ${webVersion} : saveVersion : ${flag} : result= ${result}")
        return result
    }

    fun loadUrl(url: String, clearHistory: Boolean = true, webControl: WebViewControl) {
        LogUtil.d(2, "web isClearHistory:$clearHistory, url:$url")
        // This is set before the checks, so it changes even when the call returns early.
        webControl.isClearHistory = clearHistory
        if (viewBinding?.mainWebView == null) {
            LogUtil.e(2, "webview is null")
            return
        }
        if (TextUtils.isEmpty(url)) {
            LogUtil.e(2, "webview is null")
            return
        }
        // This scope is not tied to the fragment's lifecycle, so the load still runs after the
        // view goes away.
        CoroutineScope(Dispatchers.Main).launch {
            webControl.loadUrl(url, clearHistory)
        }
    }

    private fun startCollects() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                startCollectsTask(this@MainFragment)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A restored instance skips teardown and exit entirely.
        when {
            bundleIsEmpty -> {
                webView?.let {
                    it.destroy()
                    webView = null
                }

                // Runs before the scope is cancelled and before exitProcess below ends the process.
                runBlocking { viewModel.onDestroyTask() }
                externalScope.cancel()

                System.runFinalization()
                // exitProcess(0) ends the whole process, so no code after this point runs.
                exitProcess(0)
            }
        }
    }
}
