/*
 * Runs request for each requestFlow value, and a newer value cancels an unfinished request.
 */
package lgt.call.repository

import kotlinx.coroutines.flow.collectLatest

internal suspend fun WebUseCase.collectRequest() = requestFlow.collectLatest {
    request(it)
}
