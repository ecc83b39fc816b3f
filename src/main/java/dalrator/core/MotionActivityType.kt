package dalrator.core

/**
 * Motion Activity State
 */
enum class MotionActivityType(val value: Int) {
    /**
     * Unknown
     */
    UNKNOWN(0),
    /**
     * In Vehicle
     */
    VEHICLE(1),
    /**
     * Stopped
     */
    STOPPED(2),
    /**
     * Walking
     */
    WALKING(3),
    /**
     * Running
     */
    RUNNING(4),
    /**
     * Bicycle
     */
    BICYCLE(5),
}
