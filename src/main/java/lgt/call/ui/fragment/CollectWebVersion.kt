package lgt.call.ui.fragment

import kotlinx.coroutines.flow.collectLatest
import lgt.call.data.CustomPair
import lgt.call.data.result.WebVersion
import lgt.call.enums.ResultCode
import lgt.call.util.DataStoreUtil
import lgt.call.util.sendResultProcess

internal suspend fun MainFragment.collectWebVersion() {
    // The page is told the web version this app last stored (absent before the first check).
    viewModel.sendWebVersionFlow.collectLatest {
        var webVersion: String? = null
        val code = ResultCode.setRunCatching {
            webVersion = datastoreRepository.getDataStore(DataStoreUtil.Keys.WEB_VERSION)
        }
        it.sendResultProcess(CustomPair(code, WebVersion(webVersion)), ioDispatcher)
    }
}
