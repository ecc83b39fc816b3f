/*
 * Picks the nearest-first list of EV stations that have a charger summary, and tags up to two of
 * them as highlights. Stations are sorted by distance before the two maxima are searched, so ties
 * favour the nearer station. The maxima are then matched back by confirmId while the sorted list
 * is mapped, adding one tag to each match.
 */
package app.guidance

import app.poi.model.PoiFilterType2
import app.poi.model.PoiSearch

class ChargerStationPicker {

    private fun findMaxRapidAvailable(chargerList: List<PoiSearch>): PoiSearch? {
        // Stations with no free rapid charger are dropped first, so no rapid tag is given when
        // none is free.
        return chargerList.filter { (it.poiPlace.typeAttribute?.chargerSummary?.rapidAvailable ?: 0) > 0 }
            .maxByOrNull { it.poiPlace.typeAttribute?.chargerSummary?.rapidAvailable ?: 0 }
    }

    private fun findMaxTotalCharger(chargerList: List<PoiSearch>): PoiSearch? {
        return chargerList.filter {
            // A station counts only if it has at least one rapid or slow charger; its score is
            // rapid plus slow, so 2 rapid and 4 slow (6) beats 5 rapid and 0 slow (5).
            it.poiPlace.typeAttribute?.chargerSummary?.let { summary -> summary.rapidTotal > 0 || summary.slowTotal > 0 } == true
        }
            .maxByOrNull {
                (it.poiPlace.typeAttribute?.chargerSummary?.rapidTotal ?: 0) +
                        (it.poiPlace.typeAttribute?.chargerSummary?.slowTotal ?: 0)
            }
    }

    operator fun invoke(poiSearchList: List<PoiSearch>): List<PoiSearch> {
        val chargerList =
            poiSearchList.filter { it.poiPlace.poiType == "EV_STATION" && it.poiPlace.typeAttribute?.chargerSummary != null }
                .sortedWith(DistanceComparator())
        val maxRapidV = findMaxRapidAvailable(chargerList)
        val maxTotalV = findMaxTotalCharger(chargerList)

        return chargerList.map {
            // When one station holds both maxima, the first branch matches and it gets only the
            // rapid tag.
            when (it.poiPlace.confirmId) {
                maxRapidV?.poiPlace?.confirmId -> it.copy(tagList = it.tagList + PoiFilterType2.ELECTRIC_RAPID_AVAILABLE)
                maxTotalV?.poiPlace?.confirmId -> it.copy(tagList = it.tagList + PoiFilterType2.ELECTRIC_CHARGER_TOTAL)
                else -> it
            }
        }
    }

    private class DistanceComparator : Comparator<PoiSearch> {
        override fun compare(p0: PoiSearch, p1: PoiSearch): Int {
            // Stations with a null distance sort after all stations that have one.
            return nullsLast<Int>().compare(p0.distance, p1.distance)
        }
    }
}
