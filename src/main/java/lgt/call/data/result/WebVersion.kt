/*
 * Holds one nullable string for the web version.
 */
package lgt.call.data.result

data class WebVersion(
    val webVersion: String?,
)
