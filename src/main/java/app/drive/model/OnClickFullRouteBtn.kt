/*
 * ScreenAction singleton carrying no data; as a data object, its toString yields its name.
 */
package app.drive.model

data object OnClickFullRouteBtn : ScreenAction()
