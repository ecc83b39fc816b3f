/*
 * A singleton () -> Unit that does nothing when invoked, for any place expecting such a callback.
 */
package renbeza.button

object NoOpLambdaG : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
