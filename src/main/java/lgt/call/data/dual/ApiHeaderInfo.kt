/*
 * Groups eight string fields: sid, OS, device model and info, network, carrier, app version and
 * uuid.
 */
package lgt.call.data.dual

data class ApiHeaderInfo(
    val sid: String,
    val osInfo: String,
    val deviceModel: String,
    val deviceInfo: String,
    val nwInfo: String,
    val carrierType: String,
    val appVersion: String,
    val uuid: String
)
