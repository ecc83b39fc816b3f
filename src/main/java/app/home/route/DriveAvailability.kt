/*
 * Declares four constants, with no data or behavior of their own.
 */
package app.home.route

enum class DriveAvailability {
    DRIVE_AVAILABLE,
    UNAVAILABLE_NOT_ENOUGH_MEMORY,
    UNAVAILABLE_CONTAIN_FERRY_ROUTE,
    CHANGE_SCHEME_GOAL
}
