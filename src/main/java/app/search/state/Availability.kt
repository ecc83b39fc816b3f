package app.search.state

/**
 * Availability status
 */
sealed class Availability {

    abstract val active: Boolean

    data class Data(
        override val active: Boolean
    ) : Availability()

    /**
     * Fallback status whose active flag is always false.
     */
    data object Empty : Availability() {

        override val active: Boolean
            get() = false

    }

}
