/*
 * Holds three read-write flags, each recording whether one tooltip has been shown.
 */
package app.data.navi

interface ToolTipPreferences {
    var bookmarkPageBookmarkToolTipShown: Boolean
    var myCarSelectEmptyToolTipShown: Boolean
    var stationPageBookmarkToolTipShown: Boolean
}
