/*
 * Mutable settings state: a DriveMode defaulting to DRIVE, plus a voice-minimum flag.
 */
package app.template

data class SettingsTemplateData(
    var settingsType: DriveMode = DriveMode.DRIVE,
    var voiceMinimum: Boolean = false
)
