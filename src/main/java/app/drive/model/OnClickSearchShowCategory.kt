/*
 * ScreenAction singleton with no fields; as a data object, toString yields its declared name.
 */
package app.drive.model

data object OnClickSearchShowCategory : ScreenAction()
