/*
 * Listens for SIM state change broadcasts and reports a Boolean through the constructor callback.
 * The callback gets true when the SIM is loaded and the device is not roaming, and false when it
 * is loaded while roaming or when the SIM is removed or absent. Register it with the filter from
 * intentFilter(); any other state produces no callback.
 */
package lgt.call.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import lgt.call.util.CallStateUtil
import lgt.call.util.LogUtil

class SimStateReceiver(
    private var connectStateCommand: (Boolean) -> Unit
) : BroadcastReceiver() {
    companion object {
        const val ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED"
        /**
         * The filter matches only the single action that onReceive checks, so other broadcasts
         * never reach it.
         */
        fun intentFilter(): IntentFilter {
            return IntentFilter(ACTION_SIM_STATE_CHANGED)
        }

    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_SIM_STATE_CHANGED) {
            // SIM state extra of the broadcast
            val state = intent.getStringExtra("ss")

            if ("LOADED" == state) {
                LogUtil.d(2, "SimStateReceiver : SIM_LOADED [${state}]")
                // Roaming is checked at load time, so a SIM that loads while roaming reports
                // false, the same as no SIM.
                if (CallStateUtil.isRoamingState(context)) {
                    connectStateCommand(false)
                } else {
                    connectStateCommand(true)
                }
            }

            // States other than LOADED, SIM_REMOVED and ABSENT match neither check, leaving the
            // last reported value unchanged.
            if ("SIM_REMOVED" == state || "ABSENT" == state) {
                LogUtil.d(2, "SimStateReceiver : SIM_REMOVED or ABSENT [${state}]")
                connectStateCommand(false)
            }
        }
    }
}
