/*
 * Holds an app version, its name and update notes as strings.
 */
package lgt.call.data.api

data class AppVersion(
    val app_version: String,
    val update_description:String,
    val version_name: String
)
