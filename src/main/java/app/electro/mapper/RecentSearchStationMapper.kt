package app.electro.mapper

import app.electro.model.RecentSearchEvbeLio
import com.brisavik.navi.vertical.electro.data.db.model.RecentSearchEvbeLioData
import java.util.Date

/**
 * Converts recent-search rows between the stored form (date in epoch milliseconds) and the domain
 * form (date as a Date).
 */
object RecentSearchStationMapper {
    fun toDomainModel(data: RecentSearchEvbeLioData): RecentSearchEvbeLio {
        return RecentSearchEvbeLio(
            id = data.id,
            name = data.name,
            address = data.address,
            date = Date(data.date)
        )
    }

    fun toDataModel(station: RecentSearchEvbeLio): RecentSearchEvbeLioData {
        return RecentSearchEvbeLioData(
            id = station.id,
            name = station.name,
            address = station.address,
            date = station.date.time
        )
    }
}
