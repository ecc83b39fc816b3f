/*
 * Keeps registered release listeners in an ordered list and passes each release call on to all of
 * them.
 */
package app.events3

internal class ReleaseDispatcher {
	private val listeners = ArrayList<ReleaseListener>()

	fun addListener(listener: ReleaseListener) {
		listeners += listener
	}

	fun removeListener(listener: ReleaseListener) {
		listeners -= listener
	}

	fun onRelease() {
		// Notifies listeners by index, last registered first.
		for (index in listeners.lastIndex downTo 0) {
			// Walking downward means a listener that removes itself here shifts only indices
			// already visited.
			listeners[index].onRelease()
		}
	}
}
