/*
 * Lists the four modes that VerticalMelneNoDriveData records for each drive.
 */
package app.vertical

enum class DriveMode{
    Safety_Auto,
    Safety_Normal,
    Safety_Drive_Complete,
    Drive_Normal
}
