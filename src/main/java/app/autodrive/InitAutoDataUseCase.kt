package app.autodrive

import app.core.PlaceRepository
import app.core.SearchSuggestRepository
import app.navigation.model2.SortOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 오토 디바이스 초기 데이터 처리 UseCase
 */
class InitAutoDataUseCase(
    private val autoSearchRepository: SearchSuggestRepository,
    private val autoPoiRepository: PlaceRepository
) {
    /**
     * 오토 초기화 데이터 조회
     */
    suspend operator fun invoke() {
        // 최근 목적지 초기 데이터
        withContext(Dispatchers.IO) {
            // Steps run one after another, each on the IO dispatcher; an exception skips all later
            // steps.
            autoPoiRepository.initRecentDestinationList()
        }

        // 검색 추천 목적지 초기 데이터
        withContext(Dispatchers.IO) {
            autoSearchRepository.initSearchSuggestList()
        }

        // 즐겨 찾기 목적지 초기 데이터
        withContext(Dispatchers.IO) {
           // Loads at most 100 favorites in RECENT order, the same default order
           // FavoritePoiListUseCase uses.
           autoPoiRepository.initFavoritePoiList(100, SortOrder.RECENT)
        }

        // 홈/직장 초기 데이터
        withContext(Dispatchers.IO) {
            autoPoiRepository.initHomeAndWorkPoi()
        }
    }
}
