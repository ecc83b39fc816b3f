package notification4

import android.net.Uri

/**
 * 通知チャンネル情報をまとめたもの
 *
 * @property id チャンネルID
 * @property name チャンネル名
 * @property description 通知チャンネルの説明, nullable = true
 * @property important 通知重要度。初期値はNone
 * @property sound 利用するデフォルトの通知音。初期値はDefaultSound
 * @property version　チャンネルのバージョン。初期値は0
 */
data class ChannelInfo2(
    /** チャンネルID*/
    val id: String,

    /** チャネル名*/
    val name: String,

    /** チャネルの説明*/
    val description: String? = null,

    /** 通知重要度。Not null*/
    val important: Importance = Importance.NONE,

    /** デフォルトの音定義*/
    val sound: Sound = Sound.DefaultSound,

    /** チャンネルのバージョン*/
    val version: Int = 0,

) {
    /**
     * 重要度のEnum定義
     */
    enum class Importance {
        NONE, MIN, LOW, DEFAULT, HIGH
    }

    /**
     * 通知音の定義
     */
    sealed class Sound {
        /** 通知音なし*/
        object NoSound : Sound()

        /** 指定されたUriの通知音*/
        class UriSound(val soundUri: Uri) : Sound()

        /** 端末既定の通知音*/
        object DeviceDefaultSound : Sound()

        /** デフォルト通知音*/
        object DefaultSound : Sound()
    }

    /**
     * 通知チャンネル移行用IDリストを生成します。
     * 要素数はバージョンと同じです(0からversion-1までのIDを生成)
     */
    fun createMigrationChannelIdList(): List<String> {
        val list = mutableListOf<String>()
        (0 until version).forEach {
            // Versions 0 to version-1 are listed. For example, id "news" with version 2 gives
            // navi_noti_channel_news_0 and navi_noti_channel_news_1. A version of 0 or below gives
            // an empty list.
            list.add("navi_noti_channel_${id}_$it")
        }
        return list
    }

    /**
     * 通知登録用のチャンネルID
     * @return String
     */
    fun createRegisterChannelId(): String {
        // Suffixed with the current version, so this id is never among the migration ids built
        // from the same id and version.
        return "navi_noti_channel_${id}_$version"
    }

    override fun toString(): String {
        // Logs under the NotificationChannelInfo label rather than the class name.
        return "NotificationChannelInfo(id=$id, name=$name, description=$description, important=$important, sound=$sound, version=$version)"
    }


    companion object

}
