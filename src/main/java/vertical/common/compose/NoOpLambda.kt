/*
 * A shared callback that does nothing when invoked.
 */
package vertical.common.compose

private object NoOpLambda : () -> Unit {
    override fun invoke() = Unit
}
