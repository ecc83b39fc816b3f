package dalrator.core

/**
 * Rapid Changed Event Type
 */
enum class RapidChangeType {
    /**
     * Unknown
     */
    UNKNOWN,
    /**
     * Rapid Acceleration
     */
    RAPID_ACCEL,
    /**
     * Rapid Deceleration
     */
    RAPID_DECEL,
    /**
     * Rapid Lane Change
     */
    RAPID_LANE_CHAGNE,
    /**
     * Rapid Over taking
     */
    RAPID_OVERTAKING,
    /**
     * Rapid Turn
     */
    RAPID_TURN,
}
