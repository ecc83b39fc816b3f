/*
 * Wraps a station for display; it counts as bookmarked exactly when its bookmark category is
 * non-null.
 */
package app.dalsalix

import app.checkpoint.ElectroMainStation
import app.electro.model.Station

fun Station.toUiModel(focused: Boolean = false): ElectroMainStation = ElectroMainStation(
    station = this,
    focused = focused,
    isBookmarked = bookmarkCategory != null
)
