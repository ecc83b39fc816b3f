/*
 * Callback pair for attach and detach of a map component.
 */
package app.log2

interface MapLifecycleListener {
    fun onAttach()
    fun onDetach()
}
