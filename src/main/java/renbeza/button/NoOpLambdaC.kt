/*
 * A stateless object implementing () -> Unit whose invoke body deliberately performs no action.
 */
package renbeza.button

object NoOpLambdaC : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
