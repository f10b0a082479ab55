/*
 * Holds an environment, version and build time, all as strings.
 */
package lgt.call.data.api

data class WebVersion(
    val env: String,
    val version: String,
    val buildTime: String
)
