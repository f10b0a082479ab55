/*
 * Holds a single package name, which may be null.
 */
package lgt.call.data.params

data class PackageName(val packageName: String?)
