/*
 * Lists the drive and safety start and end events passed to DriveGuideLogger.sendAppsFlyer.
 */
package app.cruise

enum class DriveEventType {
    DriveStart, DriveEnd, SafetyStart, SafetyEnd
}
