/*
 * ScreenAction singleton carrying no data; as a data object, its toString returns its simple name.
 */
package app.drive.model

data object OnClickZoomOutBtn : ScreenAction()
