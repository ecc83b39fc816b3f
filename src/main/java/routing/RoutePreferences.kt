package routing

import app.recent2.RecentDestination

interface RoutePreferences {

    /**
     * This flag has only a setter here; no method in this interface unsets it on its own.
     */
    fun isFirstPermissionRequested(): Boolean
    fun setFirstPermissionRequested()

    /**
     * 최근 목적지 조회
     */
    fun getRecentDestination(): RecentDestination?

    /**
     * 최근 목적지 설정
     */
    fun setRecentDestination(recentDestination: RecentDestination)

    /**
     * 최근 목적지 삭제
     */
    fun removeRecentDestination()

    /**
     * 자동 알림 채널 생성 여부
     */
    fun isCreatedAutoNotificationChannel(channelId: String): Boolean

    /**
     * 자동 알림 채널 생성 여부 설정
     */
    fun setCreatedAutoNotificationChannel(channelId: String)

    fun clear()
}
