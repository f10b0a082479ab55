package lgt.call.data.params

data class ToastParams(val message: String)
