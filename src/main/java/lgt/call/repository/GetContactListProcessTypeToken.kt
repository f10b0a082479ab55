/*
 * Captures GetContactParam as a runtime Type so Gson can deserialize into it.
 */
package lgt.call.repository

import com.google.gson.reflect.TypeToken

import lgt.call.data.params.GetContactParam

class GetContactListProcessTypeToken : TypeToken<GetContactParam>() {}
