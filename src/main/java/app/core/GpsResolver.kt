package app.core

/**
 * startGpsResolution returns Unit, so its outcome arrives only through the Boolean callback.
 */
interface GpsResolver {
    /**
     * GPS 해결 요청 시작
     */
    suspend fun startGpsResolution(callback: (Boolean) -> Unit)

    /**
     * 권한 요청 화면 시작
     */
    fun startPermissionActivity()

    /**
     * GPS 해결 재시도
     */
    fun retryGpsResolution()
}
