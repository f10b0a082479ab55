/*
 * Subclass capturing DataStoreParam as a full generic type for Gson deserialization.
 */
package lgt.call.repository

import com.google.gson.reflect.TypeToken
import lgt.call.data.params.DataStoreParam

class WriteDataTypeToken : TypeToken<DataStoreParam>() {
}
