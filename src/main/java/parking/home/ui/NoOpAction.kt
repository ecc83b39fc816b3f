package parking.home.ui

/**
 * Dismiss callback that does nothing, so the user stays on the current screen.
 */
private object NoOpAction : () -> Unit { override fun invoke() {} }
