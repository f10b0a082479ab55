/*
 * Captures PhoneNumberList as a runtime Type so Gson can deserialize into it.
 */
package lgt.call.repository

import com.google.gson.reflect.TypeToken

import lgt.call.data.params.PhoneNumberList

class GetContactNameListProcessTypeToken : TypeToken<PhoneNumberList>() {}
