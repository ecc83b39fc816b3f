/*
 * Provides four preset accessors, drive or search by day or night, each returning the matching
 * DisplayPreset property; isDummy is a module-internal flag.
 */
package app.navi.preset

import app.display.DisplayPreset

open class NaviPreset {
    internal var isDummy: Boolean = false

    companion object {
        fun driveDay(): NaviPreset = DisplayPreset.driveDayPreset
        fun driveNight(): NaviPreset = DisplayPreset.driveNightPreset
        fun searchDay(): NaviPreset = DisplayPreset.searchDayPreset
        fun searchNight(): NaviPreset = DisplayPreset.searchNightPreset
    }
}
