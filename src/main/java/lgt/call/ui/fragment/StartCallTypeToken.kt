/*
 * Subclassing TypeToken captures StartCall as a Type that Gson can deserialize into.
 */
package lgt.call.ui.fragment

import com.google.gson.reflect.TypeToken
import lgt.call.data.params.StartCall

internal class StartCallTypeToken : TypeToken<StartCall>()
