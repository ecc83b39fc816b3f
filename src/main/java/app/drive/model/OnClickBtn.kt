/*
 * ScreenAction with no payload; a single data object instance whose toString prints its name.
 */
package app.drive.model

data object OnClickBtn : ScreenAction()
