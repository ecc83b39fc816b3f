/*
 * ScreenAction with no fields; as a data object, one instance exists and toString gives its name.
 */
package app.drive.model

data object OnClickSearchParkingBtn : ScreenAction()
