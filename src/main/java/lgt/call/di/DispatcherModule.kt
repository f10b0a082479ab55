/*
 * Dagger module that supplies Dispatchers.IO wherever a CoroutineDispatcher is injected.
 */
package lgt.call.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
class DispatcherModule {

    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

}
