/*
 * Callback that ReleaseDispatcher calls once for each dispatched release.
 */
package app.events3

interface ReleaseListener {
	fun onRelease()
}
