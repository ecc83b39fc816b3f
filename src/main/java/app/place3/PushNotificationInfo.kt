package app.place3

import android.net.Uri

/**
 * A push notification that a vertical service asks the app to show: the payload opens its page.
 */
data class PushNotificationInfo(
    val title: String,
    val message: String,
    val payloadString: String,
    val id: Int? = null,
    val targetChannel: NotifyChannelInfo,
    val channelGroupInfo: NotifyChannelGroupInfo,
)

data class NotifyChannelGroupInfo(
    val id: String?,
    val name: String?,
    val channels: List<NotifyChannelInfo>,
)

data class NotifyChannelInfo(
    val id: String,
    val name: String,
    val description: String? = null,
    val important: NotifyImportance = NotifyImportance.NONE,
    val sound: NotifySound = NotifySound.DefaultSoundType,
    val version: Int = 0,
) {
    enum class NotifyImportance {
        NONE,
        MIN,
        LOW,
        DEFAULT,
        HIGH
    }

    sealed class NotifySound {
        object DefaultSoundType : NotifySound()
        object DeviceSoundType : NotifySound()
        object ByteArraySoundType : NotifySound()
        class ResourceSoundType(val soundUri: Uri) : NotifySound()
    }
}
