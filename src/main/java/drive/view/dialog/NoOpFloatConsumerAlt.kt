/*
 * Float callback that ignores its argument and does nothing when called.
 */
package drive.view.dialog

object NoOpFloatConsumerAlt : (Float) -> Unit {
    override fun invoke(p1: Float) {}
}
