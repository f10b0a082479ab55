/*
 * A view model with no members of its own beyond what BaseViewModel gives.
 */
package lgt.call.viewmodel

import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler

class NullViewModel @Inject constructor(
    coroutineExceptionHandler: CoroutineExceptionHandler
): BaseViewModel(
    coroutineExceptionHandler
)
