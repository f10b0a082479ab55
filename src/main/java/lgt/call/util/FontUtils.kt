/*
 * Maps numeric font weights to Pretendard font files in assets and caches each loaded Typeface in
 * a shared map, so each file that loads successfully is read from assets only once.
 */
package lgt.call.util

import android.content.Context
import android.graphics.Typeface
import java.util.HashMap

object FontUtils {
    /**
     * Read and written only inside synchronized(fontMap), so concurrent callers cannot create the
     * same font twice.
     */
    private val fontMap: MutableMap<String, Typeface> = HashMap()

    /**
     * Returns the cached Typeface or creates and caches it; any exception, such as a missing
     * asset, yields null and caches nothing, so a later call tries again.
     */
    private fun getFontTypefaceFromAssert(context: Context, fontName: String): Typeface? {
        return try {
            synchronized (fontMap) {
                if (!fontMap.containsKey(fontName)) {
                    val typeface = Typeface.createFromAsset(context.assets, fontName)
                    fontMap[fontName] = typeface
                }
                fontMap[fontName]
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Weights 100 to 900 in steps of 100 pick the matching file; any other value, e.g. 450 or 0,
     * falls back to the Medium file, the same as 500.
     */
    fun getFont(context: Context, weight: Int): Typeface? {
        return when (weight) {
            100 -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-Thin.otf")
            }
            200 -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-ExtraLight.otf")
            }
            300 -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-Light.otf")
            }
            400 -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-Regular.otf")
            }
            500 -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-Medium.otf")
            }
            600 -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-SemiBold.otf")
            }
            700 -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-Bold.otf")
            }
            800 -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-ExtraBold.otf")
            }
            900 -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-Black.otf")
            }
            else -> {
                getFontTypefaceFromAssert(context, "fonts/Pretendard-Medium.otf")
            }
        }
    }
}
