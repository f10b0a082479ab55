package lgt.call.util

import android.os.Build
import kotlin.random.Random

object Utils {

    fun isHigherThanAndroid5AndSdk21(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun isHigherThanAndroid7NamelySdk24(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
    }

    fun isHigherThanAndroid8NamelySdk26(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    fun isHigherThanAndroid9AndSdk28(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    fun isHigherThanAndroid11NamelySdk30(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    fun isHigherThanAndroid12AndSdk31(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    fun isHigherThanAndroid12AndSdk32(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
    }

    fun isHigherThanAndroid13NamelySdk33(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Despite the name, this is true only on API 33 exactly, not on later levels.
     */
    fun isHigherThanAndroid13AndSdk33(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU
    }

    /**
     * Inclusive, so API 32 itself counts.
     */
    fun isLowerThanAndroid12NamelySdk32(): Boolean {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
    }


    /**
     * The match is case-sensitive, so only a lowercase "samsung" counts.
     */
    fun isSamsung(): Boolean {
        return Build.MANUFACTURER.contains("samsung")
    }

    /**
     * Both bounds are inclusive: (1, 6) returns 1 to 6. If end is Int.MAX_VALUE, end + 1 wraps
     * around and nextInt throws.
     */
    fun getRandomNum(start: Int, end: Int): Int {
        if (start > end)
            throw IllegalArgumentException("Illegal Argument")

        // randomize
        return Random(System.nanoTime()).nextInt(start, end + 1)
    }

}
