package dalrator.core

/**
 * Feature Type
 *
 * This enum defines the types of services provided by the SDK.
 *
 * @property value feature option value
 */
enum class FeatureType(val value: Int) {
    /**
     * For every entry here, value equals the ordinal.
     */
    INDOOR(0),
    RAPID_CHANGE(1),
    MOTION_ACTIVITY(2),
    FIN(3),
}
