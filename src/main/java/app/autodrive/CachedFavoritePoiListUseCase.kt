package app.autodrive

import app.core.PlaceRepository
import app.navigation.model2.Destination2

/**
 * 검색 화면 최초 진입 시 최근검색, 즐겨찾기와 같이 노출될 리스트 캐시 구조를 활용하기 위한 UseCase
 *
 * @param maxListSize 최대 검색 리스트 개수
 * @return 최대 검색 리스트 개수만큼 잘라서 리턴
 */
class CachedFavoritePoiListUseCase(private val autoPoiRepository: PlaceRepository) {
    operator fun invoke(maxListSize: Int): List<Destination2>? {
        // Null when nothing is cached; a negative maxListSize makes take throw.
        return autoPoiRepository.favoritePoiListCache?.take(maxListSize)
    }
}
