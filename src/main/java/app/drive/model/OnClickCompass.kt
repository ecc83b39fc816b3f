/*
 * ScreenAction with no fields; as a data object, exactly one instance exists and it prints its
 * name.
 */
package app.drive.model

data object OnClickCompass : ScreenAction()
