/*
 * Names what opened the drive screen; the foreground notification puts ForegroundService into its
 * intent extra.
 */
package notification2

enum class DriveNotificationSource {
    DriveStarter,
    ForegroundService,
}
