/*
 * Provides the two web-event repositories as singletons. NetworkCheckRepository takes the
 * application, the application scope and the exception handler. InfoRepository takes that same
 * NetworkCheckRepository instance, so Dagger creates it first.
 */
package lgt.call.di

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import lgt.call.repository.webevent.InfoRepository
import lgt.call.repository.webevent.NetworkCheckRepository

@Module
class RepoModule {

    @Singleton
    @Provides
    fun provideNetworkCheckRepository(
        application: Application,
        externalScope: CoroutineScope,
        coroutineExceptionHandler: CoroutineExceptionHandler
    ): NetworkCheckRepository =
        NetworkCheckRepository(application, externalScope, coroutineExceptionHandler)

    @Singleton
    @Provides
    fun provideInfoRepository(
        application: Application,
        networkCheckRepository: NetworkCheckRepository
    ): InfoRepository =
        InfoRepository(application, networkCheckRepository)
}
