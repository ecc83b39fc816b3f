package app.autodrive

import app.core.SearchSuggestRepository
import app.navigation.model2.SuggestItem

/**
 * 검색 화면 최초 진입 시 최근검색, 즐겨찾기와 같이 노출될 장소추천 캐시 구조를 활용하기 위한 UseCase
 *
 * @param maxListSize 최대 검색 리스트 개수
 * @return 최대 검색 리스트 개수만큼 잘라서 리턴
 */
class CachedSearchSuggestListUseCase(private val autoSearchRepository: SearchSuggestRepository) {
    /**
     * Null when nothing is cached; a negative maxListSize makes take throw.
     */
    operator fun invoke(maxListSize: Int): List<SuggestItem>? {
        return autoSearchRepository.searchSuggestListCache?.take(maxListSize)
    }
}
