/*
 * Holds two lists of strings for installed and not-installed entries.
 */
package lgt.call.data.result

data class CheckInstallApp(
    val installed: List<String>,
    val notInstalled: List<String>,
)
