/*
 * Callback that receives a view's new visibility as an int.
 */
package li0

fun interface VisibilityChangeListener {
    fun onVisibilityChanged(visiblity: Int)
}
