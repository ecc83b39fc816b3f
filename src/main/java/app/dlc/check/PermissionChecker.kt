/*
 * Thin wrapper that forwards a permission query to the imported data source and returns its
 * answer.
 */
package app.dlc.check

import app.report.PermissionType
import app.permission2.PermissionChecker as PermissionDataSource

class PermissionChecker(
    private val permissionDataSource: PermissionDataSource,
) {
    fun checkPermission(permission: PermissionType): Boolean {
        return permissionDataSource.checkPermission(permission)
    }
}
