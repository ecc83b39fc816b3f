package app.lab2

import app.lab.FeatureFlag

/**
 * FeatureFlag 를 제공하는 객체.
 */
interface FeatureFlagProvider {
    /**
     * [strategy] 에 따라 캐시된 값 또는 최신 값을 반환한다.
     */
    suspend fun getFeatureFlag(featureFlagType: FeatureFlag, strategy: FetchStrategy = FetchStrategy.Cached): FeatureResult
}
