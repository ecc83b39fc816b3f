package app.navigation

/**
 * The home screen's navigator: the app's ScreenNavigator, under the name the home screen injects.
 */
typealias HomeNavigator = ScreenNavigator
