package app.tooltip

/**
 * Shared empty callback; invoking it has no effect and returns nothing.
 */
internal object NoOpAction : Function0<Unit> {
    override fun invoke() { }
}
