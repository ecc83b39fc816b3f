/*
 * Holds visibility and tap toggles for an overlay, along with its tap listener, and pushes
 * visibility changes to registered listeners.
 */
package app.map.listener

class OverlayState {

    var eventListener: PoiTapListener? = null
    /**
     * Because this is a set, registering the same listener twice is ignored and add returns false.
     */
    private val stateChangeListeners = mutableSetOf<OverlayStateListener>()

    var isVisible: Boolean = true
        set(value) {
            // Returning early on an unchanged value means listeners hear only real changes.
            if (field == value) return
            field = value

            for (listener in stateChangeListeners) {
                listener.onVisibilityChanged(value)
            }
        }

    var useSingleTapped: Boolean = true
    var useDoubleTapped: Boolean = true
    var useLongPressed: Boolean = true

    internal fun addStateChangeListener(listener: OverlayStateListener): Boolean {
        return stateChangeListeners.add(listener)
    }

    internal fun removeStateChangeListener(listener: OverlayStateListener): Boolean {
        return stateChangeListeners.remove(listener)
    }

    interface OverlayStateListener {
        fun onVisibilityChanged(isVisible: Boolean)
    }
}
