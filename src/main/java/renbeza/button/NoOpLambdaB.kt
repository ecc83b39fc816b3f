/*
 * A singleton zero-argument function that returns Unit and has no effect when called.
 */
package renbeza.button

object NoOpLambdaB : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
