package app.electro.search.mapper

import app.checkpoint.ElectroMainStation
import app.electro.model.Station

/**
 * A station as one row of the EV main list. A station with a bookmark category is bookmarked.
 */
fun Station.toUiModel(isFocused: Boolean): ElectroMainStation =
    ElectroMainStation(
        station = this,
        focused = isFocused,
        isBookmarked = bookmarkCategory != null,
    )
