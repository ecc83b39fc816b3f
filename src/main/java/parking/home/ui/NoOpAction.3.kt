package parking.home.ui

/**
 * File-private action that takes nothing and has no effect.
 */
private val NoOpAction = {}
