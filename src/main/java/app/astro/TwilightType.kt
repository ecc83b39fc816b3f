package app.astro

/**
 * Which sun angle counts as sunrise and sunset: the official one, or the end of civil, nautical
 * or astronomical twilight.
 */
enum class TwilightType {
    OFFICIAL,
    CIVIL,
    NAUTICAL,
    ASTRONOMICAL
}
