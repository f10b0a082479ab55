package lgt.call.ui.fragment

import kotlinx.coroutines.flow.collectLatest

private suspend fun MainFragment.collectWebVersion() {
    viewModel.sendWebVersionFlow.collectLatest {

    }
}
