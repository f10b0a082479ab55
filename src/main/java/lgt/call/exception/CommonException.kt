/*
 * IOException subclass; the coroutine handler reads its message as a numeric code.
 */
package lgt.call.exception

import java.io.IOException

class CommonException(message : String) : IOException(message)
