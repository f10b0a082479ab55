package lgt.call.data.params

data class CopyText(val message: String)
