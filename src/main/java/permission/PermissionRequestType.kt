/*
 * Enumerates permission request kinds; GPS is the only constant declared.
 */
package permission

enum class PermissionRequestType {
    GPS,
}
