/*
 * Throws CancellationException, which coroutines treat as cancellation rather than failure.
 */
package lgt.call.ui.fragment

import java.util.concurrent.CancellationException

private suspend fun cancelOnDestroy() {
    throw CancellationException()
}
