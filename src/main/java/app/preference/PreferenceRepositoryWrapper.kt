/*
 * Forwards three tooltip-shown flags to a wrapped ToolTipPreferences. Each get and set passes
 * straight through, and the wrapper keeps no state of its own.
 */
package app.preference

import app.data.navi.ToolTipPreferences

class PreferenceRepositoryWrapper(preferenceRepository: ToolTipPreferences) : ToolTipPreferences {

    /**
     * Every overridden flag reads and writes through this delegate.
     */
    private val repository = preferenceRepository

    override var myCarSelectEmptyToolTipShown: Boolean
        get() = repository.myCarSelectEmptyToolTipShown
        set(value) { repository.myCarSelectEmptyToolTipShown = value }

    override var bookmarkPageBookmarkToolTipShown: Boolean
        get() = repository.bookmarkPageBookmarkToolTipShown
        set(value) { repository.bookmarkPageBookmarkToolTipShown = value }

    override var stationPageBookmarkToolTipShown: Boolean
        get() = repository.stationPageBookmarkToolTipShown
        set(value) { repository.stationPageBookmarkToolTipShown = value }
}
