package app.lab2

/**
 * Provides a mechanism to initialize a certain component.
 */
interface Initializer {

    /**
     * Initialize a certain component.
     */
    suspend fun initialize()
}
