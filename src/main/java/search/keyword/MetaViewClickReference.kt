package search.keyword

/**
 * 메타 클릭했을 때 실행하는 람다 함수
 */
internal class MetaViewClickReference(private val fragment: SearchByKeywordFragment) : () -> Unit {
    override fun invoke() {
        // Delegates directly to the fragment's meta view click handler.
        fragment.onClickMetaView()
    }
}
