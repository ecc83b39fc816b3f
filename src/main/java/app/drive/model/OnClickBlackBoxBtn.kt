/*
 * ScreenAction with no payload; as a data object, it has one instance and toString gives its name.
 */
package app.drive.model

data object OnClickBlackBoxBtn : ScreenAction()
