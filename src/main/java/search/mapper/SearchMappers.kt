package search.mapper

import app.destination.RecentDestination
import app.destination.model.PoiDetail
import com.brisavik.navi.vertical.electro.data.db.model.RecentSearchDestinationData
import java.util.Date
import poi.PoiDetailRespModel

/** The domain PoiDetail is the response model itself, so the detail passes on as it came. */
fun PoiDetailRespModel.toDomainModel(): PoiDetail = this

/** A stored recent destination; its date is kept in epoch milliseconds. */
fun RecentSearchDestinationData.toDomainModel(): RecentDestination {
    return RecentDestination(poiId, name, address, x, y, Date(date))
}

fun RecentDestination.toDataModel(): RecentSearchDestinationData {
    return RecentSearchDestinationData(poiId, name, address, x, y, date.time)
}
