/*
 * Adapts ElectroPreferences to the ToolTipPreferences interface. Each of the three tooltip flags
 * reads and writes straight through to the matching ElectroPreferences property, so both views
 * always share the same stored values.
 */
package electro.preferences

import app.data.navi.ToolTipPreferences

class ElectroToolTipPreferences(private val pref: ElectroPreferences): ToolTipPreferences {
    override var bookmarkPageBookmarkToolTipShown: Boolean
        get() = pref.bookmarkPageBookmarkToolTipShown
        set(isShown) { pref.bookmarkPageBookmarkToolTipShown = isShown }

    override var myCarSelectEmptyToolTipShown: Boolean
        get() = pref.myCarSelectEmptyToolTipShown
        set(isShown) { pref.myCarSelectEmptyToolTipShown = isShown }

    override var stationPageBookmarkToolTipShown: Boolean
        get() = pref.stationPageBookmarkToolTipShown
        set(isShown) { pref.stationPageBookmarkToolTipShown = isShown }
}
