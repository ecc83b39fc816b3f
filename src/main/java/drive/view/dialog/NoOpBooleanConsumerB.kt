/*
 * Boolean callback that ignores its argument and does nothing when called.
 */
package drive.view.dialog

object NoOpBooleanConsumerB : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {}
}
