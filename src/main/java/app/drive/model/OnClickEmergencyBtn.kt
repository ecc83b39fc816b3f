/*
 * ScreenAction with no payload; as a data object, one shared instance exists and it prints its
 * name.
 */
package app.drive.model

data object OnClickEmergencyBtn : ScreenAction()
