/*
 * Answers two questions about a notification channel id from two sources.
 */
package app.autodrive

import app.core.AppEnvironment
import app.core.SettingsStore

/**
 * 알림 채널 생성 여부를 확인하는 유스케이스
 * */
class NotificationChannelUseCase constructor(
    private val autoSettingRepository: SettingsStore,
    private val autoAppRepository: AppEnvironment
) {
    /**
     * Checks the settings store's record of created channels.
     */
    operator fun invoke(notificationChannelId: String): Boolean {
        return autoSettingRepository.isCreatedAutoNotificationChannel(notificationChannelId)
    }

    /**
     * Asks the app environment rather than the settings store.
     */
    fun isNeedCreateNotificationChannel(notificationChannelId: String): Boolean {
        return autoAppRepository.isNeedToCreateNotificationChannel(notificationChannelId)
    }
}
