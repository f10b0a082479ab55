package lgt.call

import android.app.Application
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import lgt.call.local.ShowingMessage

/**
 * What the activities and fragments read from the application: the handler that turns uncaught
 * coroutine failures into dialogs, and the bus those dialogs travel on.
 */
abstract class BaseApplication : Application() {
    abstract val coroutineExceptionHandler: CoroutineExceptionHandler
    abstract val mMShowMessageFlow: Flow<ShowingMessage>
}
