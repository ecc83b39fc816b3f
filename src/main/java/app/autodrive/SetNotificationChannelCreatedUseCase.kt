package app.autodrive

import app.core.SettingsStore

/**
 * 알림 채널 생성 여부를 설정하는 유스케이스
 * @see SettingsStore.setCreatedAutoNotificationChannel
 * */
class SetNotificationChannelCreatedUseCase constructor(
    private val autoSettingRepository: SettingsStore
) {
    operator fun invoke(notificationChannelId: String) {
        // Writes on the caller's thread; there is no dispatcher switch here.
        autoSettingRepository.setCreatedAutoNotificationChannel(notificationChannelId)
    }
}
