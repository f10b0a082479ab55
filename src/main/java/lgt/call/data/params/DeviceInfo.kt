/*
 * Bundles device, client, network and server details into one value, including two encryption keys
 * and three server URLs.
 */
package lgt.call.data.params

/**
 * Every field is required, with no defaults and no nullable types.
 */
data class DeviceInfo(
    val InPLATF: String,
    val InDEVICEM: String,
    val InCLIVER: String,
    val InOSVER: String,
    val InCTN: String,
    val InUUID: String,
    val InMODE: String,
    val InAPPTYPE: String,
    val carrierType: String,
    val isUplusDevice: Boolean,
    val deviceType: String,
    val networkType: String,
    val gwEncryptKey: String,
    val serviceEncryptKey: String,
    val gwURL: String,
    val serviceServerURL: String,
    val authServerURL: String
)
