package lgt.call.ui.fragment

import kotlinx.coroutines.flow.collectLatest

internal suspend fun MainFragment.collectWebVersion() {
    viewModel.sendWebVersionFlow.collectLatest {

    }
}
