/*
 * ScreenAction singleton with no payload; as a data object, toString returns its simple name.
 */
package app.drive.model

data object OnClickSearchOilBtn : ScreenAction()
