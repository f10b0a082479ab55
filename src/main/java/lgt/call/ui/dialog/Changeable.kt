/*
 * Four optional command callbacks, each a no-op unless an implementer overrides it.
 */
package lgt.call.ui.dialog

interface Changeable {
    fun cancelCommandReceiver(receiver:Any){}
    fun button1CommandReceiver(receiver:Any){}
    fun button2CommandReceiver(receiver:Any){}
    fun button2CommandReceiver2(receiver:()->Unit){}
}
