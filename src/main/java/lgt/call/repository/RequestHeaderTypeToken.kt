/*
 * Captures Header as a runtime Type so Gson can deserialize into it.
 */
package lgt.call.repository

import com.google.gson.reflect.TypeToken

import lgt.call.data.Header

class RequestHeaderTypeToken : TypeToken<Header>() {}
