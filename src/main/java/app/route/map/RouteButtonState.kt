/*
 * Models the route button's three states, each fixing whether it shows: Success and Loading are
 * visible and None is hidden.
 */
package app.route.map

sealed class RouteButtonState {
    abstract val isVisible: Boolean

    data object Success : RouteButtonState() {
        override val isVisible: Boolean = true
    }

    data object Loading : RouteButtonState() {
        override val isVisible: Boolean = true
    }

    data object None : RouteButtonState() {
        override val isVisible: Boolean = false
    }
}
