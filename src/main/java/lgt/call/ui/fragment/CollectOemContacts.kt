/*
 * For each request from launchOEMContactFlow, calls contextUtil.launchOemContact and sends its
 * result back to the requester on ioDispatcher; collectLatest cancels handling of an older request
 * when a newer one arrives.
 */
package lgt.call.ui.fragment

import kotlinx.coroutines.flow.collectLatest

import lgt.call.util.sendResultProcess

internal suspend fun MainFragment.collectOemContacts() {
    viewModel.launchOEMContactFlow.collectLatest { triple ->
        contextUtil.launchOemContact().also { result ->
            triple.sendResultProcess(result, ioDispatcher)
        }
    }
}
