/*
 * Open base class whose only state is a mutable isHandled flag, starting false.
 */
package lgt.call.local

open class ShowingMessage {
    var isHandled: Boolean = false
}
