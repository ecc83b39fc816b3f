/*
 * A singleton zero-argument function that returns Unit and has no effect when called.
 */
package renbeza.button

object NoOpLambdaE : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
