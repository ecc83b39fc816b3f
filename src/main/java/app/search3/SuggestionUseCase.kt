/*
 * Builds a live list of search suggestions for a keyword. It merges the user's saved places that
 * match the keyword with general place suggestions, both queried around the cached current
 * location after conversion to KATEC coordinates.
 */
package app.search3

import app.data.api.LocationRepository
import app.data.api.SearchRepository
import app.destination.toPlaceInfo
import app.search2.SearchSuggestion
import app.util2.CoordinateConverter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * 기본 Use Case [SearchRepository]를 기반으로 하는 Use Case 클래스입니다.
 *
 * @property invoke(keyword) 검색어 추천 목록 가져오기
 *
 * @see SearchRepository
 */
class SuggestionUseCase(
    private val searchRepository: SearchRepository,
    private val locationRepository: LocationRepository,
) {
    operator fun invoke(
        keyword: String
    ): Flow<List<SearchSuggestion>> {
        // Falls back to LocationRepository.DEFAULT_LOCATION when no location is cached, so both
        // queries always get a point.
        val point = locationRepository.cachedCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION
        val katecPoint = CoordinateConverter.toKatec(point)

        val suggestions = searchRepository.getSuggestionPlace(
            keyword,
            katecPoint,
            3,
            10
        )

        // Each saved place matching the keyword becomes a MY_PLACE suggestion carrying its
        // destination id and place info.
        val home = searchRepository.getDestination(
            keyword = keyword,
            location = katecPoint
        ).map { favorite ->
            favorite.map { _place ->
                SearchSuggestion(
                    name = _place.poiName,
                    keyword = keyword,
                    myPlaceId = _place.destinationId,
                    placeInfo = _place.toPlaceInfo(),
                    type = SearchSuggestion.SuggestionType.MY_PLACE
                )
            }
        }


        // combine emits only after both flows have emitted once, then again whenever either
        // changes; 2 saved places and 10 suggestions give 12 items, saved places first.
        return combine(
            flow = suggestions,
            flow2 = home
        ) { suggestionList, homePlace ->
            homePlace + suggestionList
        }
    }
}
