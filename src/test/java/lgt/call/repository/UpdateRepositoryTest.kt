/*
 * Checks UpdateRepository's three version comparisons on dotted two-digit version strings, with
 * the server's version first and the current one second. check() runs all three under runBlocking
 * and returns them as [major, minor, latest], so each case expects exactly one true.
 */
package lgt.call.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateRepositoryTest {
    /**
     * Unconfined runs the repository's work in the calling thread, so runBlocking returns finished
     * results.
     */
    private val repository = UpdateRepository(Dispatchers.Unconfined)

    private fun check(new: String, curr: String) = runBlocking {
        listOf(
            repository.hasMajorUpdate(new, curr),
            repository.hasMinorUpdate(new, curr),
            repository.isLatestVersion(new, curr)
        )
    }

    @Test
    fun firstOrSecondNumberHigherIsMajor() {
        assertEquals(listOf(true, false, false), check("06.00.00", "05.01.00"))
        // 05.02.00 against 05.01.09: the second number rises, so this counts as major even though
        // the third number falls.
        assertEquals(listOf(true, false, false), check("05.02.00", "05.01.09"))
    }

    @Test
    fun thirdNumberHigherIsMinor() {
        assertEquals(listOf(false, true, false), check("05.01.01", "05.01.00"))
    }

    @Test
    fun sameOrOlderServerVersionIsLatest() {
        assertEquals(listOf(false, false, true), check("05.01.00", "05.01.00"))
        // An older server version such as 04.09.09 also counts as latest.
        assertEquals(listOf(false, false, true), check("04.09.09", "05.01.00"))
    }
}
