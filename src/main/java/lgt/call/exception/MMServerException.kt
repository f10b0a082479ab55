/*
 * IOException built from an HTTP error body. msg and code are read from its JSON and default to ""
 * and "00000000" when the body is null, invalid or missing the field. The code also forms the
 * exception message.
 */
package lgt.call.exception

import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

class MMServerException(val body : String?,
                        //원래는 문자열이 있어야 함. 추후 고려.
                        val msg : String? = if(body != null) try { JSONObject(body).getString("msg") } catch (e : JSONException) { null } ?: "" else "",
                        val code : String? = if(body != null) try { JSONObject(body).getString("code")} catch (e : JSONException) { null } ?: "00000000" else "00000000") : IOException("response error: ${code}")
