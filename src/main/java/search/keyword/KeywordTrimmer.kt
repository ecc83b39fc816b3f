/*
 * Trims the search bar keyword to 100 characters when the validation result is OVER_FLOW.
 */
package search.keyword

import android.content.Context
import app.config.server.QueryValidationResult
import app.config.server.QueryValidationType

/**
 * OVER_FLOW일 경우에 100글자까지만 자르는 람다 함수
 */
internal class KeywordTrimmer(
    private val fragment: SearchByKeywordFragment,
    private val result: QueryValidationResult,
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        try {
            val keyword = fragment.searchBar.keyword
            if (result.type == QueryValidationType.OVER_FLOW && keyword.length > 0) {
                // substring throws for keywords shorter than 100 characters; that exception is
                // caught below and only printed, leaving the keyword unchanged.
                fragment.searchBar.updateKeyword(keyword.substring(0, 100))
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
