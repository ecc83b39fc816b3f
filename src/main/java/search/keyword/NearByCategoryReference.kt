package search.keyword

import app.search2.SearchCategory

/**
 * 카테고리 선택했을 때 실행하는 람다 함수
 */
internal class NearByCategoryReference(private val fragment: SearchByKeywordFragment) : (SearchCategory) -> Unit {
    override fun invoke(category: SearchCategory) {
        // Forwards the chosen category to the fragment's nearby handler unchanged.
        fragment.onClickNearBy(category)
    }
}
