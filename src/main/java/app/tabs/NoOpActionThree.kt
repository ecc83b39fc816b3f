/*
 * Zero-argument callback that does nothing when invoked; serves as an empty default action.
 */
package app.tabs

object NoOpActionThree : Function0<Unit> {
    override fun invoke() {
        // no ops
    }
}
