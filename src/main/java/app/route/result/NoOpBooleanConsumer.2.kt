package app.route.result

/**
 * A shared singleton that ignores every Boolean it receives. Calling it has no effect.
 */
internal object NoOpBooleanConsumer : (Boolean) -> Unit {
    override operator fun invoke(value: Boolean) {}
}
