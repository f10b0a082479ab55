/*
 * Takes MMTextView's font-weight handling and uses the theme's button style by default. It is
 * clickable, focusable and centered from construction.
 */
package lgt.call.widget

import android.content.Context
import android.util.AttributeSet

/** A button in the app's font. */
class MMButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : MMTextView(context, attrs, defStyleAttr) {
    init {
        isClickable = true
        isFocusable = true
        gravity = android.view.Gravity.CENTER
    }
}
