/*
 * Shows a splash screen that waits until app version info is available and the network is normal.
 * It then either moves on to the permission screen or builds an update dialog for the activity to
 * show. onStart fetches the version data through the shared MainViewModel. Meanwhile the coroutine
 * started in onCreate combines the network-state and version flows while the fragment is resumed
 * and passes each usable version to checkAppVersion. localMemoryAppVersion carries the first
 * fetched version across later onStart calls.
 */
package lgt.call.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import lgt.call.Main
import lgt.call.MMBuildConfig
import lgt.call.R
import lgt.call.data.api.AppVersion
import lgt.call.data.params.LoadUrl
import lgt.call.databinding.FragmentSplashBinding
import lgt.call.enums.NetworkStateType
import lgt.call.exception.MMNetworkException
import lgt.call.ui.dialog.ChangeableMMSimpleDialog
import lgt.call.ui.dialog.MMSimpleDialog
import lgt.call.util.ContextUtil
import lgt.call.util.LogUtil
import lgt.call.viewmodel.MainViewModel

@AndroidEntryPoint
class SplashFragment :
    Hilt_SplashFragment<FragmentSplashBinding, MainViewModel>(
    ) {

    /**
     * Null until the first onStart fetch finishes; after that, later starts hand it to
     * getAppVersion instead of always fetching first.
     */
    private var localMemoryAppVersion: AppVersion? = null

    @Inject lateinit var contextUtil: ContextUtil

    override fun inflate(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentSplashBinding = FragmentSplashBinding.inflate(layoutInflater)

    override fun initData(viewBinding: FragmentSplashBinding) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            if (viewModel.isNetworkRoaming()) {
                throw MMNetworkException("ROAMING_STATE")
            }

            launch {
                // Collection restarts each time the fragment reaches RESUMED and is cancelled when
                // it drops below, so no check runs or dialog appears while paused.
                repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    // Only proceed with the version check while the network is normal
                    viewModel.networkStateEventFlow.combine(viewModel.appVersion) { network, version ->
                        if (network == NetworkStateType.NORMAL_NETWORK) {
                            version
                        } else {
                            null
                        }
                    }.collectLatest { appVersion ->
                        if (appVersion == null) return@collectLatest

                        // collectLatest cancels a still-running check when a new network or
                        // version value arrives; a returned dialog is shown through the Main
                        // activity.
                        checkAppVersion(appVersion) {
                            // When WEB_ADD is null, nothing is set and no navigation happens, so
                            // the splash stays.
                            MMBuildConfig.Api.WEB_ADD?.let {
                                viewModel.setWebUrl(LoadUrl(url = it, true))
                                nextApp()
                            }
                        }?.also { dialog ->
                            (requireActivity() as Main).showCommonDialog(dialog)
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launch {
            launch {
                // First start: fetch the web version, then cache the app version the view model
                // now reports.
                if (localMemoryAppVersion == null) {
                    viewModel.getWebVersion()
                    localMemoryAppVersion = viewModel.getAppVersion()
                } else {
                    // Later starts: if the cached value gives null, the web version is fetched
                    // again and the cache refreshed.
                    viewModel.getAppVersion(localMemoryAppVersion!!)
                    ?: viewModel.getWebVersion().also {
                        localMemoryAppVersion = viewModel.getAppVersion()
                    }
                }
            }
        }
    }

    /**
     * Returns null after running continueCallback when the version is already latest; otherwise
     * returns a dialog. The major-update dialog's buttons only exit or open the store, while the
     * minor one lets close and cancel continue.
     */
    private suspend fun checkAppVersion(versionInfo: AppVersion, continueCallback: suspend () -> Unit): MMSimpleDialog? {
        LogUtil.d(
            2,
            "checkAppVersion : serverVersion = ${versionInfo.app_version} "
                    + "/ currentVersion = 05.01.00"
        )
        if (viewModel.isLatestVersion(versionInfo)) {
            continueCallback()
            return null
        }

        return if (viewModel.hasMajorUpdate(versionInfo)) {
            ChangeableMMSimpleDialog.MajorUpdate(
                title = R.string.app_update_notify_title,
                desc = R.string.app_update_notify_desc,
                button1 = R.string.button_text_exit,
                button2 = R.string.button_text_update,
                button2Command = { contextUtil.movePlayStore() }
            ).apply {
                button1CommandReceiver(requireActivity())
                button2CommandReceiver(requireActivity())
                cancelCommandReceiver(requireActivity())
            }

        } else {
            ChangeableMMSimpleDialog.MinorUpdate(
                title = R.string.app_update_notify_title,
                desc = R.string.app_update_notify_desc,
                button1 = R.string.button_text_close,
                button2 = R.string.button_text_update,
                button1Command = { lifecycleScope.launch { continueCallback() } },
                button2Command = { contextUtil.movePlayStore() },
                cancelCommand = { lifecycleScope.launch { continueCallback() } }
            ).also { dialog ->
                dialog.button1CommandReceiver(requireActivity())
                dialog.button2CommandReceiver(requireActivity())
            }
        }
    }

    override fun viewModel(): MainViewModel {
        // activityViewModels gives the activity's MainViewModel instance, shared with other
        // fragments of that activity.
        val viewModel: MainViewModel by activityViewModels()
        return viewModel
    }

    private fun nextApp() {
        // Popping first drops the splash from the back stack, so Back from the permission screen
        // does not return here.
        findNavController().popBackStack()
        findNavController().navigate(R.id.permissionFragment, null, null)
    }
}
