package app.util4

/** The app's dialog helpers, read under this name by the activities and web-view handlers. */
typealias AppDialogs = AlertDialogHelper
