package app.core

import app.navigation.model2.AutoPlatform

/**
 * 앱 환경 및 시스템 관련 기능을 담당하는 인터페이스
 */
interface AppEnvironment {
    /** 현재 서비스 플랫폼 타입 */
    val serviceType: AutoPlatform

    /** 알림 채널 생성 필요 여부 확인 */
    fun isNeedToCreateNotificationChannel(notificationChannelId: String): Boolean

    /** UPlus 버전 여부 확인 */
    fun isUPlusFlavor(): Boolean

    /** 앱 버전 정보 조회 */
    suspend fun getAppVersionName(): String?

    /** 오토 화면 가시성 업데이트 */
    fun updateAutoScreenVisibility(isVisible: Boolean)

    /** 오류 리포트 성공 알림 표시 */
    fun showErrorReportSuccessNotification()

    /** 카카오 앱 키 조회 */
    suspend fun getKakaoAppkey(): String?
}
