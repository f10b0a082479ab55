/*
 * Builds the single MMServerApi from an MMServer that is set up with the build-config host URL and
 * the two repositories. Only its serverApi property goes into the graph.
 */
package lgt.call.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import lgt.call.MMBuildConfig
import lgt.call.api.MMServer
import lgt.call.api.MMServerApi
import lgt.call.repository.webevent.InfoRepository
import lgt.call.repository.webevent.NetworkCheckRepository

@Module
class NetworkModule {

    /**
     * Dagger fills both repository parameters with the singletons from RepoModule.
     */
    @Singleton
    @Provides

    fun provideMMServerApi(
        infoRepository: InfoRepository,
        networkCheckRepository: NetworkCheckRepository
    ): MMServerApi = MMServer(
        baseUrl = MMBuildConfig.Api.HOST_SERVICE_API_URL,
        infoRepository = infoRepository,
        networkCheckRepository = networkCheckRepository
    ).serverApi
}
