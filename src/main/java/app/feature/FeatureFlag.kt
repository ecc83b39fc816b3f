package app.feature

/**
 * 기능 플래그 설정값
 */
interface FeatureFlag {
    /** 기능 키 */
    val key: String
    /** 기능 제목 */
    val title: String
    /** 기능 설명 */
    val description: String
    /** 기능 기본값 */
    val defaultValue: Boolean
}
