/*
 * Collects the view model's install-check requests, cancelling unfinished handling whenever a
 * newer request arrives.
 */
package lgt.call.ui.fragment

import kotlinx.coroutines.flow.collectLatest
import lgt.call.viewmodel.MainViewModel

internal suspend fun MainFragment.collectIsInstall() {
    (viewModel as MainViewModel).isInstallFlow.collectLatest { result ->
        handleIsInstall(result)
    }
}
