package app.theme4

/**
 * 기본 Material 테마 리소스 ID를 제공하기 위한 인터페이스
 */
fun interface ThemeIdProvider {
    /**
     * Called on every read of ThemeResolver.materialThemeResourceId, because nothing caches the
     * value.
     */
    fun getBaseMaterialThemeResourceId(): Int
}
