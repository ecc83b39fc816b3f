package app.autodrive

import app.core.SearchSuggestRepository
import app.navigation.model2.SuggestItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 검색 화면에서 사용자가 입력한 문자 구문을 통해 장소추천 리스트 노출을 위한 UseCase
 */
class SearchTextSuggestListUseCase(private val autoSearchRepository: SearchSuggestRepository) {
    /**
     * count comes before searchText, so keeping its default of 1 means passing searchText by name.
     */
    suspend operator fun invoke(count: Int = 1, searchText: String): Result<List<SuggestItem>> {
        return runCatching {
            withContext(Dispatchers.IO) {
                autoSearchRepository.getSearchTextSuggestList(count, searchText)
            }
        }
    }
}
