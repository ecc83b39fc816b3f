package app.feature

import java.util.concurrent.CopyOnWriteArrayList

object FeatureFlags {
    /**
     * Copy-on-write lets reads iterate while init is still adding providers.
     */
    private val providers = CopyOnWriteArrayList<FeatureFlagProvider>()

    private fun addProvider(provider: FeatureFlagProvider) {
        providers += provider
    }

    /**
     * Appends without clearing, so calling twice registers providers twice.
     */
    fun init(providers: List<FeatureFlagProvider>) {
        // add all providers
        providers.forEach(::addProvider)
    }

    /**
     * 특정 기능값 읽기
     * @param feature FeatureFlag
     * @return 설정값, 없을 경우 FeatureFlag의 기본값을 반환
     */
    fun isFeatureEnabled(feature: FeatureFlag): Boolean {
        // Smallest priority wins; on a tie the first registered provider is used.
        val provider = providers.filter { it.hasFeature(feature) }.minByOrNull { it.priority }
        return provider?.isFeatureEnabled(feature) ?: feature.defaultValue
    }
}
