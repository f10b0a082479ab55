/*
 * Defines a closed set of dialog variants that pair resource ids for a title, a description and
 * two buttons, each with optional format arguments, with click and cancel actions that can be set
 * after construction. A variant is built with its texts. A caller then passes a receiver to the
 * receiver methods, which store a lambda in button1Command, button2Command or cancelCommand, and
 * the lambda runs only when something invokes it later. Most of these actions cast the receiver to
 * BaseActivity and finish its task. UnavailableNetwork, MajorUpdate and MinorUpdate let the caller
 * supply some or all actions directly.
 */
package lgt.call.ui.dialog

import lgt.call.ui.activity.BaseActivity

/**
 * Because the class is sealed, every variant is declared here, so a when over a
 * ChangeableMMSimpleDialog can be exhaustive without an else branch.
 */
sealed class ChangeableMMSimpleDialog(
    override val title: Int? = null,
    override val titleArgs: Array<String>? = null,
    override val desc: Int? = null,
    override val descArgs: Array<String>? = null,
    override val button1: Int? = null,
    override val button2: Int? = null
) : MMSimpleDialog(), Changeable {
    /**
     * All three commands stay null until a receiver method assigns them or a variant's constructor
     * supplies them, so anything that invokes them must handle null.
     */
    override var button1Command: (() -> Unit)? = null
    override var button2Command: (() -> Unit)? = null
    override var cancelCommand: (() -> Unit)? = null

    class UnavailableNetwork(
        override val title: Int? = null,
        override val titleArgs: Array<String>? = null,
        override val desc: Int? = null,
        override val descArgs: Array<String>? = null,
        override val button1: Int? = null,
        override val button2: Int? = null,
        override var button2Command: (() -> Unit)? = null
    ) : ChangeableMMSimpleDialog() {
        /**
         * The cast is deferred into the lambda, so a receiver that is not a BaseActivity raises
         * ClassCastException only when the button is clicked, not when the action is registered.
         */
        override fun button1CommandReceiver(receiver: Any) {
            button1Command = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }

        /**
         * Wraps the given function in a new lambda, so each click calls the receiver at that
         * moment. This replaces any button2Command passed to the constructor.
         */
        override fun button2CommandReceiver2(receiver: () -> Unit) {
            button2Command = { receiver() }
        }

        override fun cancelCommandReceiver(receiver: Any) {
            cancelCommand = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }
    }

    /**
     * Every action registered through the receiver methods closes the activity's task, so each of
     * the button and cancel actions ends the screen.
     */
    class RoamingState(
        override val title: Int? = null,
        override val titleArgs: Array<String>? = null,
        override val desc: Int? = null,
        override val descArgs: Array<String>? = null,
        override val button1: Int? = null,
        override val button2: Int? = null
    ) : ChangeableMMSimpleDialog() {
        /**
         * Receiver must be a BaseActivity. The cast happens at click time inside the lambda.
         */
        override fun button1CommandReceiver(receiver: Any) {
            button1Command = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }

        override fun button2CommandReceiver(receiver: Any) {
            button2Command = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }

        override fun cancelCommandReceiver(receiver: Any) {
            cancelCommand = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }
    }

    /**
     * Behaves the same as RoamingState: both buttons and cancel each finish and remove the
     * receiver's task.
     */
    class AirPaneMode(
        override val title: Int? = null,
        override val titleArgs: Array<String>? = null,
        override val desc: Int? = null,
        override val descArgs: Array<String>? = null,
        override val button1: Int? = null,
        override val button2: Int? = null
    ) : ChangeableMMSimpleDialog() {
        override fun button1CommandReceiver(receiver: Any) {
            button1Command = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }

        override fun button2CommandReceiver(receiver: Any) {
            button2Command = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }

        override fun cancelCommandReceiver(receiver: Any) {
            cancelCommand = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }
    }

    /**
     * All three actions finish the receiver's task, the same as RoamingState and AirPaneMode.
     */
    class CommonError(
        override val title: Int? = null,
        override val titleArgs: Array<String>? = null,
        override val desc: Int? = null,
        override val descArgs: Array<String>? = null,
        override val button1: Int? = null,
        override val button2: Int? = null
    ) : ChangeableMMSimpleDialog() {
        override fun button1CommandReceiver(receiver: Any) {
            button1Command = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }

        override fun button2CommandReceiver(receiver: Any) {
            button2Command = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }

        override fun cancelCommandReceiver(receiver: Any) {
            cancelCommand = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }
    }

    /**
     * Matches UnavailableNetwork: the first button and cancel close the task, while the second
     * button runs a caller-supplied function.
     */
    class MajorUpdate(
        override val title: Int? = null,
        override val titleArgs: Array<String>? = null,
        override val desc: Int? = null,
        override val descArgs: Array<String>? = null,
        override val button1: Int? = null,
        override val button2: Int? = null,
        override var button2Command: (() -> Unit)? = null
    ) : ChangeableMMSimpleDialog() {
        override fun button1CommandReceiver(receiver: Any) {
            button1Command = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }

        /**
         * Calling this later overwrites a button2Command given at construction.
         */
        override fun button2CommandReceiver2(receiver: () -> Unit) {
            button2Command = { receiver() }
        }

        override fun cancelCommandReceiver(receiver: Any) {
            cancelCommand = {
                (receiver as BaseActivity<*>).finishAndRemoveTask()
            }
        }
    }

    /**
     * Overrides no receiver methods, so its actions come only from the constructor or direct
     * assignment to the vars. Any action left null stays unset.
     */
    class MinorUpdate(
        override val title: Int? = null,
        override val titleArgs: Array<String>? = null,
        override val desc: Int? = null,
        override val descArgs: Array<String>? = null,
        override val button1: Int? = null,
        override val button2: Int? = null,
        override var button1Command: (() -> Unit)? = null,
        override var button2Command: (() -> Unit)? = null,
        override var cancelCommand: (() -> Unit)? = null
    ) : ChangeableMMSimpleDialog()
}
