package app.navigation.model2

/**
 * The saved-destination model is Destination; its users also name it Destination2.
 */
typealias Destination2 = Destination
