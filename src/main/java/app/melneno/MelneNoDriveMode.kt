/*
 * Four drive modes: three Safety_ variants and Drive_Normal.
 */
package app.melneno

enum class MelneNoDriveMode {
    Safety_Auto,
    Safety_Normal,
    Safety_Drive_Complete,

    Drive_Normal,
}
