/*
 * Builds a station edit grid entry from a recent search, taking its grid position from the list
 * size and the index.
 */
package app.mapping4

import app.bookmark.GridEntry
import app.electro.model.RecentSearchEvbeLio
import app.grid.getGridPosition

fun RecentSearchEvbeLio.toRecentSearchItemEditStationModel(
    size:Int,
    index:Int
): GridEntry.StationEdit = GridEntry.StationEdit(
    id,
    name,
    address,
    date,
    getGridPosition(
        size,
        index
    )
)
