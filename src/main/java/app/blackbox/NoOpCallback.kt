package app.blackbox

/**
 * Static no-op callback.
 */
private object NoOpCallback : Function0<Unit> {
    /**
     * Does nothing; one shared instance serves wherever an empty callback is needed.
     */
    override fun invoke() {
    }
}
