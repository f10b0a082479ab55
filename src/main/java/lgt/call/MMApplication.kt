package lgt.call

import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import lgt.call.local.ShowingMessage

@HiltAndroidApp
class MMApplication : Hilt_MMApplication() {

    @Inject
    lateinit var showingMessageFlow: MutableSharedFlow<ShowingMessage>

    @Inject
    lateinit var exceptionHandler: CoroutineExceptionHandler

    override val coroutineExceptionHandler: CoroutineExceptionHandler
        get() = exceptionHandler

    override val mMShowMessageFlow: Flow<ShowingMessage>
        get() = showingMessageFlow
}
