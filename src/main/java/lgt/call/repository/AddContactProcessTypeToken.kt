/*
 * Captures AddContactParams as a runtime Type so Gson can deserialize into it.
 */
package lgt.call.repository

import com.google.gson.reflect.TypeToken

import lgt.call.data.dual.AddContactParams

class AddContactProcessTypeToken : TypeToken<AddContactParams>() {}
