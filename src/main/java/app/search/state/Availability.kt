/*
 * Models an on/off status: Active carries its own flag, while Inactive always reports false.
 */
package app.search.state

/**
 * Availability status
 */
sealed class Availability {

    abstract val active: Boolean

    data class Active(
        override val active: Boolean
    ) : Availability()

    data object Inactive : Availability() {

        override val active: Boolean
            get() = false

    }

}
