/*
 * Dagger module for app-wide shared objects: one application coroutine scope, one replaying
 * message flow, and one coroutine exception handler built from those two singletons. It also
 * provides a scheduled executor.
 */
package lgt.call.di

import dagger.Module
import dagger.Provides
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import lgt.call.exception.MMCoroutineExceptionHandler
import lgt.call.local.ShowingMessage

@Module
class MainModule {

    @Singleton
    @Provides
    fun provideApplicationCoroutineScope(): CoroutineScope {
        // The SupervisorJob keeps a failing child coroutine from cancelling its siblings or the
        // scope, and the work runs on Dispatchers.Default.
        return CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    @Singleton
    @Provides
    fun provideShowingMessageFlow(): MutableSharedFlow<ShowingMessage> {
        // With replay = 1, a collector that subscribes late still receives the most recent
        // message.
        return MutableSharedFlow(replay = 1)
    }

    @Suppress("NewApi")
    @Provides
    fun provideScheduledExecutorService(): ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    @Singleton
    @Provides
    fun provideMMCoroutineExceptionHandler(showingMessageFlow: MutableSharedFlow<ShowingMessage>, externalScope: CoroutineScope): CoroutineExceptionHandler {
        // The handler gets the same singleton flow and scope that the methods above provide, and
        // get() supplies the actual CoroutineExceptionHandler.
        return MMCoroutineExceptionHandler(
            showingMessageFlow,
            externalScope
        ).get()
    }
}
