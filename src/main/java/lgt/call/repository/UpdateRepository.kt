/*
 * Decides whether a current dotted version string is up to date compared with a newer one. Both
 * strings are split into integers, and the first three positions are compared. isLatestVersion is
 * true only when neither hasMajorUpdate nor hasMinorUpdate finds the new version ahead. Each check
 * runs on the IO dispatcher and logs its outcome.
 */
package lgt.call.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import lgt.call.util.LogUtil

@Singleton
class UpdateRepository @Inject constructor(
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * For example, curr 5.2.0 against new 5.1.9 fails both checks and yields true, while curr
     * 5.1.0 against new 5.1.3 yields false.
     */
    suspend fun isLatestVersion(newVersion: String, currVersion: String): Boolean {
        return withContext(ioDispatcher) {
            return@withContext if (hasMajorUpdate(newVersion, currVersion)) {
                false
            } else if (hasMinorUpdate(newVersion, currVersion)) {
                false
            } else {
                true
            }.also {
                LogUtil.d(2, "is latest version: ${it}")
            }
        }
    }

    suspend fun hasMajorUpdate(newVersion: String, currVersion: String): Boolean {
        return withContext(ioDispatcher) {
            val versionNew = getVersions(newVersion)
            val versionCurr = getVersions(currVersion)
            // Only the first two positions decide this: curr 5.1.0 against new 5.2.0 is true, and
            // against new 4.9.0 it is false.
            val result = versionCurr[0] < versionNew[0] || (versionCurr[0] == versionNew[0] && versionCurr[1] < versionNew[1])

            LogUtil.d(2, "has major update: ${result} curr: ${versionCurr} new: ${versionNew}")
            return@withContext  result
        }
    }

    suspend fun hasMinorUpdate(newVersion: String, currVersion: String): Boolean {
        return withContext(ioDispatcher) {
            val versionNew = getVersions(newVersion)
            val versionCurr = getVersions(currVersion)
            // A third-position bump counts only when the first two match: curr 5.1.0 against new
            // 5.1.3 is true.
            val result = versionCurr[0] == versionNew[0] && versionCurr[1] == versionNew[1] && versionCurr[2] < versionNew[2]

            LogUtil.d(2, "has minor update: ${result} curr: ${versionCurr} new: ${versionNew}")
            return@withContext result
        }
    }

    private fun getVersions(version: String): List<Int> {
        // A non-numeric part throws NumberFormatException, and fewer than three parts makes the
        // index lookups above throw; parts past the third are ignored.
        return version.split(".").map { it.toInt() }
    }
}
