/*
 * Immutable pair of flags, invalidWith5 and invalidWith20, with no defaults.
 */
package app.navigation6

data class GPSTimerData(
        val invalidWith5: Boolean,
        val invalidWith20: Boolean
)
