/*
 * Holds a command name plus a key; the companion constants spell the default Gson field names of
 * these two properties.
 */
package lgt.call.data

data class Header(val command: String, val key: String) {
    companion object {
        /**
         * 커맨드 정보
         */
        const val COMMAND = "command"
        /**
         * 키값
         */
        const val KEY = "key"
    }
}
