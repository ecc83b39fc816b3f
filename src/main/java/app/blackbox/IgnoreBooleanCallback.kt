package app.blackbox

/** Static no-op Boolean callback. */
private object IgnoreBooleanCallback : Function1<Boolean, Unit> {
    /**
     * Drops the flag, for places that need a Boolean callback but want no effect.
     */
    override fun invoke(value: Boolean) {
    }
}
