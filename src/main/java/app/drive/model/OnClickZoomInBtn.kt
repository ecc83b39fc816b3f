/*
 * ScreenAction with no payload; as a data object, one instance exists and toString is its name.
 */
package app.drive.model

data object OnClickZoomInBtn : ScreenAction()
