package search.keyword

/**
 * boolean 파라미터를 받아 무시하는 람다 함수
 */
internal class NoOpBooleanHandler : Function1<Boolean, Unit> {
    /**
     * The value is discarded and the call has no effect.
     */
    override fun invoke(value: Boolean) {}
}
