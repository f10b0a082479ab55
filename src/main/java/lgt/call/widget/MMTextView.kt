/*
 * Each instance reads its weight once at construction and sets the matching typeface.
 */
package lgt.call.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import lgt.call.R
import lgt.call.util.FontUtils

/** A text view in the app's font; app:fontWeight (100…900) picks the weight. */
open class MMTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MMTextView)
        val weight = a.getInt(R.styleable.MMTextView_fontWeight, 500)
        a.recycle()
        // An absent attribute means weight 500. When FontUtils gives no font for the weight, the
        // theme's typeface stays.
        FontUtils.getFont(context, weight)?.let { typeface = it }
    }
}
