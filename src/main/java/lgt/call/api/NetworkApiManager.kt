/*
 * Exposes one suspending entry point per version check. Each forwards to its repository and
 * returns the result unchanged, and any exception the repository throws propagates to the caller.
 */
package lgt.call.api

import javax.inject.Inject
import javax.inject.Singleton
import lgt.call.data.api.AppVersion
import lgt.call.data.api.WebVersion
import lgt.call.repository.AppVersionCheckRepository
import lgt.call.repository.WebVersionCheckRepository

@Singleton
class NetworkApiManager @Inject constructor(
        private val appVersionCheckRepository: AppVersionCheckRepository,
        private val webVersionCheckRepository: WebVersionCheckRepository
) {
    suspend fun getAppVersion(): AppVersion {
        return appVersionCheckRepository.getAppVersion()
    }

    suspend fun getWebVersion(): WebVersion {
        return webVersionCheckRepository.getWebVersion()
    }
}
