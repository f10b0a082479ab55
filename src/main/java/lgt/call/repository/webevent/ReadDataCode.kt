/*
 * Reads a named stored value through the repository and passes it back by writing into a shared
 * reference.
 */
package lgt.call.repository.webevent

import kotlin.jvm.internal.Ref
import lgt.call.data.params.DataStoreParam

internal class ReadDataCode(private val result: Ref.ObjectRef<String?>, private val repository: DatastoreRepository, private val data: DataStoreParam) {
  suspend operator fun invoke() {
    val key = repository.createKey(data.dataName)
    result.element = repository.getDataStore(key)
  }
}
