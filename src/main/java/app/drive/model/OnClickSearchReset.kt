/*
 * ScreenAction singleton carrying no data; as a data object, its string form is its name.
 */
package app.drive.model

data object OnClickSearchReset : ScreenAction()
