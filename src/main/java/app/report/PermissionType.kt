/*
 * Lists two permission kinds as enum constants: audio recording and camera.
 */
package app.report

enum class PermissionType {
    RECORD_AUDIO,
    CAMERA
}
