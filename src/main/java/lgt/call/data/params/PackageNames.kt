/*
 * Holds a non-null list of package name strings in one field.
 */
package lgt.call.data.params

data class PackageNames(val packageName: List<String>)
