/*
 * An abstract ShowingMessage that describes a simple dialog by resource ids, format arguments and
 * optional commands.
 */
package lgt.call.ui.dialog

import androidx.fragment.app.DialogFragment
import lgt.call.local.ShowingMessage

abstract class MMSimpleDialog(
    open val title: Int? = null,
    open val titleArgs: Array<String>? = null,
    open val desc: Int? = null,
    open val descArgs: Array<String>? = null,
    open val button1: Int? = null,
    open val button1Command: (() -> Unit)? = null,
    open val button2: Int? = null,
    open val button2Command: (() -> Unit)? = null,
    open val cancelCommand: (() -> Unit)? = null
) : ShowingMessage() {
    /**
     * Only the ids and args reach the fragment. The three command lambdas stay on this object and
     * are not passed to CommonDialogFragment.
     */
    fun createDialogFragment() : DialogFragment = CommonDialogFragment.newInstance(title, titleArgs, desc, descArgs, button1, button2)
}
