package app.guide.model

/**
 * Integer codes 0 to 2 for the init, route and safety phases.
 */
enum class NavigationPhase(val value: Int) {
    Init(0),
    Route(1),
    Safety(2);
}
