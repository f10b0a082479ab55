package lgt.call.data.params

data class OpenBrowser(val url: String)
