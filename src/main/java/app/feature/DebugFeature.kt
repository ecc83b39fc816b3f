/*
 * Lists debug flags as FeatureFlag constants; FeatureFlags returns a constant's defaultValue when
 * no provider reports having it.
 */
package app.feature

enum class DebugFeature(
    override val key: String,
    override val title: String,
    override val description: String,
    override val defaultValue: Boolean = false,
) : FeatureFlag {
    /**
     * Only this constant defaults to true; the others fall back to the constructor's false.
     */
    STRICT_MODE(key = "test.strict_mode", title = "Strict mode", description = "엄격 근엄 진지", defaultValue = true),
    GOOGLE_MAP(key = "test.google_map", title = "Google Map", description = "카카오는 히트맵을 못해"),
    NO_CACHE(key = "test.no_cache", title = "No OkHttp cache", description = "현금 없음"),
    FIREBASE_PROVIDER(
        key = "test.enable_firebase_provider",
        title = "Firebase feature flag provider",
        description = "설정 시 Firebase Remote Config 값이 테스트 설정의 값보다 우선합니다",
    )
}
