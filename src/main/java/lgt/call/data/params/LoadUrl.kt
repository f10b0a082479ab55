/*
 * Holds a URL to load, with clearPage defaulting to true when not given.
 */
package lgt.call.data.params

data class LoadUrl(
    val url: String,
    val clearPage: Boolean = true
)
