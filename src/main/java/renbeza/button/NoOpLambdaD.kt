/*
 * A singleton () -> Unit that does nothing when invoked, for any place expecting such a callback.
 */
package renbeza.button

object NoOpLambdaD : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
