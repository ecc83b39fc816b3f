/*
 * Holds the display state of a route overlay: visibility, the RG arrow flag, the full-route flag,
 * tap toggles and the theme. Each notifying setter returns early when the value is unchanged.
 * Otherwise it calls the matching listener method on every listener, in registration order.
 * Listeners can only be added or removed from inside the module, because those methods are
 * internal.
 */
package app.map.listener

import app.navi.preset.RouteTheme

class RouteOverlayState {

    var eventListener: RouteTapListener? = null
    private val stateChangeListeners = mutableSetOf<RouteOverlayListener>()

    var isVisible: Boolean = true
        set(value) {
            if (field == value) return
            field = value

            // A listener must not add or remove listeners during this loop, because changing the
            // set while it is being iterated makes the iterator throw.
            for (listener in stateChangeListeners) {
                listener.onVisibilityChanged(value)
            }
        }

    var isVisibleRGArrow: Boolean = true
        set(value) {
            if (field == value) return
            field = value

            for (listener in stateChangeListeners) {
                listener.onRGArrowVisibilityChanged(value)
            }
        }

    /**
     * This flag starts false, unlike the other visibility flags, so the full route stays hidden
     * until something sets it.
     */
    var isVisibleFullRoute: Boolean = false
        set(value) {
            if (field == value) return
            field = value

            for (listener in stateChangeListeners) {
                listener.onFullRouteVisibilityChanged(value)
            }
        }

    var useSingleTapped: Boolean = true
    var useDoubleTapped: Boolean = true
    var useLongPressed: Boolean = true

    /**
     * The default is a driveDay theme marked isDummy. Setting a theme that RouteTheme's equals
     * treats as equal notifies no one.
     */
    var theme: RouteTheme = RouteTheme.driveDay().apply { isDummy = true }
        set(value) {
            if (field == value) return
            field = value

            for (listener in stateChangeListeners) {
                listener.onThemeChanged(value)
            }
        }

    internal fun addStateChangeListener(listener: RouteOverlayListener): Boolean {
        return stateChangeListeners.add(listener)
    }

    internal fun removeStateChangeListener(listener: RouteOverlayListener): Boolean {
        return stateChangeListeners.remove(listener)
    }

    interface RouteOverlayListener {
        fun onVisibilityChanged(isVisible: Boolean)

        fun onRGArrowVisibilityChanged(isVisible: Boolean)

        fun onFullRouteVisibilityChanged(isVisible: Boolean)

        fun onThemeChanged(theme: RouteTheme)
    }
}
