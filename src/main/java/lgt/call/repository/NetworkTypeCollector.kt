package lgt.call.repository

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

// The first emitted type is skipped; only later ones are posted.
internal suspend fun WebUseCase.collectNetworkType() = networkType.drop(1).collectLatest {
    // A newer type cancels any post still in progress.
    postNotifyNetworkType(type = it)
}
