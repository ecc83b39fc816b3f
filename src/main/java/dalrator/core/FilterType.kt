package dalrator.core

/**
 * Filter Type
 *
 * You can select the filter of the sdk.
 *
 * @property value filter option value
 */
enum class FilterType(val value: Int) {
    /**
     * VEHICLE is the default, but its value of 100 does not match its ordinal.
     */
    VEHICLE(100),
    GPS(0),
    GPS_INS(1),
    GPS_KF(2),
    GPS_LEGACY(3),
}
