/*
 * Saves a keyword as a recent search through the search suggest repository.
 */
package app.autodrive

import app.core.SearchSuggestRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 검색 키워드를 저장하는 유스케이스
 * @see SearchSuggestRepository.saveRecentSearchKeyword
 * */
class SaveSearchKeywordUseCase constructor(
    private val autoSearchRepository: SearchSuggestRepository
) {
    suspend operator fun invoke(keyword: String) {
        // Runs the save on the IO dispatcher and suspends until done.
        withContext(Dispatchers.IO) {
            autoSearchRepository.saveRecentSearchKeyword(keyword)
        }
    }
}
