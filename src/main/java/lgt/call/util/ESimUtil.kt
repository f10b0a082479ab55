/*
 * Records the phone number from InfoRepository at construction or at each setPrevCtn call, and
 * reports whether the current number differs from it; a current number of "00000000000" never
 * counts as a change.
 */
package lgt.call.util

import javax.inject.Inject
import lgt.call.repository.webevent.InfoRepository

class ESimUtil @Inject constructor(
    private val infoRepository: InfoRepository
) {
    var prevCtn : String = "00000000000"
        private set
    private val ctn: String
        get() = infoRepository.getPhoneNumber()

    init {
        setPrevCtn()
    }

    fun setPrevCtn() {
        prevCtn = ctn
        LogUtil.d(2, "setPrevCtn : $prevCtn")
    }
    fun isEsimChanged(): Boolean {
        LogUtil.d(2, "checkingCTN Current Number is: $ctn")
        LogUtil.d(2, "checkingCTN Prev Number is: $prevCtn")
        return if (ctn == "00000000000")
            false
        else ctn != prevCtn
    }
}
