/*
 * IOException subclass whose message text selects the network dialog, such as airplane mode or
 * roaming.
 */
package lgt.call.exception

import java.io.IOException

class MMNetworkException(message : String) : IOException(message)
