/*
 * Loads place suggestions for the search screen by calling the repository on the IO dispatcher;
 * any exception it throws comes back as a failed Result.
 */
package app.autodrive

import app.core.SearchSuggestRepository
import app.navigation.model2.SuggestItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 검색 화면에서 장소추천 노출을 위한 UseCase
 */
class SearchSuggestListUseCase(private val autoSearchRepository: SearchSuggestRepository) {

    suspend operator fun invoke(): Result<List<SuggestItem>> {
        return runCatching {
            withContext(Dispatchers.IO) {
                autoSearchRepository.getSearchSuggestList()
            }
        }
    }
}
