/*
 * A ShowingMessage that carries only a string resource id, resId.
 */
package lgt.call.ui.dialog

import lgt.call.local.ShowingMessage

class CommonToast(val resId: Int) : ShowingMessage()
