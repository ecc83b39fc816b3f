/*
 * Single-argument function that ignores its input and always returns null.
 */
package drive.view.dialog

object NullResultFunction : (Any?) -> Any? {
    override fun invoke(p1: Any?) = null
}
