/*
 * Defines one method through which a list of permission names is requested.
 */
package app.navi.instruction

interface PermissionRequester {
    fun requestPermission(args: List<String>)
}
