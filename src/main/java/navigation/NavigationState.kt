package navigation

/**
 * The navigation engine's state (trip, route, location guide), as the drive view model names it.
 */
typealias NavigationState = app.common3.NaviEngine
