/*
 * Collects the view model's open-browser requests, cancelling unfinished handling whenever a newer
 * request arrives.
 */
package lgt.call.ui.fragment

import kotlinx.coroutines.flow.collectLatest
import lgt.call.viewmodel.MainViewModel

internal suspend fun MainFragment.collectOpenBrowser() {
    (viewModel as MainViewModel).openBrowserFlow.collectLatest { result ->
        handleOpenBrowser(result)
    }
}
