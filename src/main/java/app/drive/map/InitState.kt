package app.drive.map

/**
 * BEFORE_INITIALIZED means no result yet; INITIALIZED and FAILED are the two outcomes.
 */
enum class InitState {
    // 초기화 이전
    BEFORE_INITIALIZED,

    // 성공
    INITIALIZED,

    // 실패
    FAILED
}
