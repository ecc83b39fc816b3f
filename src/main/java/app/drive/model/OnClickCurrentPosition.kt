/*
 * ScreenAction singleton with no payload; as a data object, its toString is its declared name.
 */
package app.drive.model

data object OnClickCurrentPosition : ScreenAction()
