/*
 * Subclassing TypeToken captures PackageName as a Type that Gson can deserialize into.
 */
package lgt.call.ui.fragment

import com.google.gson.reflect.TypeToken
import lgt.call.data.params.PackageName

internal class PackageNameTypeToken : TypeToken<PackageName>()
