/*
 * Lets a callback resume the suspended coroutine with its result pair, so code that waits on
 * back-press handling can continue.
 */
package lgt.call.repository

import kotlinx.coroutines.CancellableContinuation

import lgt.call.data.CustomPair
import lgt.call.enums.ResultCode

import org.json.JSONObject

internal class OnBackPressResumer(
    private val continuation: CancellableContinuation<CustomPair<ResultCode, JSONObject?>>,
) : (CustomPair<ResultCode, JSONObject?>) -> Unit {
    /**
     * Errors travel inside the pair as a ResultCode, not as an exception.
     */
    override fun invoke(pair: CustomPair<ResultCode, JSONObject?>) =
        continuation.resumeWith(Result.success(pair))
}
