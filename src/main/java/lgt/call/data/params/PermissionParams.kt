/*
 * Holds a non-null list of permission strings as one parameter.
 */
package lgt.call.data.params

data class PermissionParams(
    val permission: List<String>
)
