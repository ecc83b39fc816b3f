/*
 * Closed set of two driving UI option constants; each has only its name and ordinal.
 */
package app.navigation3

enum class DrivingUiOption{
    UI_EXPEND_WHEN_DRIVE, SELECT_ON_RESULT;
}
