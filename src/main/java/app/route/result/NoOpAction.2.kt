package app.route.result

/**
 * A callback that does nothing, for places that require a () -> Unit.
 */
object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
