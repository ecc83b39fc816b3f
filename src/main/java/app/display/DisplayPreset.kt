/*
 * Describes a navigation preset by day or night mode and display type, and offers the four
 * combinations of drive or search screens with day or night.
 */
package app.display

import app.car3.DisplayType
import app.navi.preset.NaviPreset

/**
 * Display 관련 Preset 정의들.
 *
 * @see NaviPreset
 *
 */
class DisplayPreset(internal var isNight: Boolean, internal var displayType: DisplayType): NaviPreset() {

    companion object {
            /**
             * Each preset is a getter, so every read builds a new DisplayPreset; changing isNight
             * or displayType on one result never affects later reads.
             */
            val driveDayPreset: NaviPreset
                get() = DisplayPreset(isNight = false, displayType = DisplayType.KNDisplayType_DRIVE)

            val driveNightPreset: NaviPreset
                get() = DisplayPreset(isNight = true, displayType = DisplayType.KNDisplayType_DRIVE)

            val searchDayPreset: NaviPreset
                get() = DisplayPreset(isNight = false, displayType = DisplayType.KNDisplayType_SEARCH)

            val searchNightPreset: NaviPreset
                get() = DisplayPreset(isNight = true, displayType = DisplayType.KNDisplayType_SEARCH)
    }
}
