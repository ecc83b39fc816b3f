package notification

import android.content.Context
import android.net.Uri
import app.resources2.RawResources
import notification4.ChannelInfo2
import org.koin.java.KoinJavaComponent

/**
 * A notification channel as a vertical declares it. NotificationInfo turns it into the host's
 * ChannelInfo2; Success and Warning play the brand sounds.
 */
data class NotificationChannelInfo(
    val id: String,
    val name: String,
    val importance: Importance = Importance.DEFAULT,
    val sound: Sound = Sound.Default,
) {
    enum class Importance { NONE, MIN, LOW, DEFAULT, HIGH }

    enum class Sound { Default, Success, Warning }

    fun toChannelInfo2(): ChannelInfo2 = ChannelInfo2(
        id = id,
        name = name,
        important = ChannelInfo2.Importance.valueOf(importance.name),
        sound = when (sound) {
            Sound.Default -> ChannelInfo2.Sound.DefaultSound
            Sound.Success -> ChannelInfo2.Sound.UriSound(rawUri(RawResources.t_brand_sound))
            Sound.Warning -> ChannelInfo2.Sound.UriSound(rawUri(RawResources.t_brand_sound_warn))
        },
    )

    private fun rawUri(resId: Int): Uri {
        val context = KoinJavaComponent.get<Context>(Context::class.java)
        return Uri.parse("android.resource://${context.packageName}/$resId")
    }
}
