/*
 * Stores each loadUrl value in localLoadUrl, then loads its URL into the web view.
 */
package lgt.call.ui.fragment

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainFragment.collectLoadUrl() {
    viewModel.loadUrl.collectLatest { value ->
        localLoadUrl = value
        loadUrl(value.url, value.clearPage, webViewControl)
    }
}
