package lgt.call.data.params

data class ChangedNetworkType(val networkType: String)
