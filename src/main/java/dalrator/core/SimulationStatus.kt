package dalrator.core

/**
 * Location SimulationStatus
 */
enum class SimulationStatus(val value: Int) {
    /**
     * Ready data
     */
    READY_DATA(0),

    /**
     * Empty data
     */
    EMPTY_DATA(1),

    /**
     * Failed
     */
    FAIL(2),

    /**
     * Play
     */
    PLAYING(3),

    /**
     * Finished
     */
    FINISHED(4),

    /**
     * Paused
     */
    PAUSED(5)
}
