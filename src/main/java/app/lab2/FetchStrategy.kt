package app.lab2

/**
 * Because the class is sealed, a when over strategies needs no else branch.
 */
sealed class FetchStrategy {
    /**
     * cache 적용
     */
    object Cached: FetchStrategy()

    /**
     * 최신 데이터 받아오기
     */
    object Fresh: FetchStrategy()
}
