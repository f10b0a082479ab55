/*
 * Passes each loadUrlFlow value to setWebUrl, and a newer URL cancels a call that is still
 * suspended.
 */
package lgt.call.repository

import kotlinx.coroutines.flow.collectLatest

internal suspend fun WebUseCase.collectLoadUrl() = loadUrlFlow.collectLatest {
    setWebUrl(it)
}
