/*
 * Holds a list of phone number strings, where the whole list may be null.
 */
package lgt.call.data.params

data class PhoneNumberList(val phoneNumberList: List<String>?)
