package app.feature

/**
 * FeatureFlag의 설정값 제공하는 객체
 */
interface FeatureFlagProvider {
    /** 이 feature flag 제공자 우선순위 값 */
    val priority: Int

    /** 이 feature flag 제공자가 명시적으로 설정된 플래그를 가지는지 확인 */
    fun hasFeature(feature: FeatureFlag): Boolean
    /** 이 feature flag 제공자에 설정된 플래그 값 읽기 */
    fun isFeatureEnabled(feature: FeatureFlag): Boolean

    /**
     * A lower value wins: among providers that set a flag, PRIORITY_INHOUSE overrides the remote,
     * dev and end-user values.
     */
    companion object {
        /**
         * 내부 고정 설정값
         */
        const val PRIORITY_INHOUSE = 0
        /**
         * 원격 feature flag값
         */
        const val PRIORITY_REMOTE = 1
        /**
         * 빌트인 테스트 설정값
         */
        const val PRIORITY_DEV = 2
        /**
         * 사용자가 조정 가능한 빌드 테스트 설정값
         */
        const val PRIORITY_END_USER = 3
    }
}
