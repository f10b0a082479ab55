/*
 * Gives subclasses a coroutine launch whose uncaught exceptions reach one shared handler, which by
 * default logs them through LogUtil.e.
 */
package lgt.call.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import lgt.call.util.LogUtil

open class BaseViewModel(
    private val coroutineExceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        LogUtil.e(2, exception.message, exception)
    }
) :
    ViewModel() {

    protected fun CoroutineScope.launch(
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Adding the handler to the scope's context replaces any handler already there; passing a
        // context makes this call resolve to the kotlinx launch, not back to this wrapper.
        return launch(
            coroutineContext + coroutineExceptionHandler,
            block = block
        )
    }
}
