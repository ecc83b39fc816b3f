/*
 * ScreenAction singleton with no fields; as a data object, its toString is its simple name.
 */
package app.drive.model

data object OnClickClose : ScreenAction()
