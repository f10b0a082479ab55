/*
 * Subclassing TypeToken captures PackageNames as a Type that Gson can deserialize into.
 */
package lgt.call.ui.fragment

import com.google.gson.reflect.TypeToken
import lgt.call.data.params.PackageNames

internal class PackageNamesTypeToken : TypeToken<PackageNames>()
