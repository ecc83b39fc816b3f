/*
 * Registers platform notification channels and their groups from ChannelInfo2 and ChannelGroupInfo
 * descriptions, and builds Notification objects bound to those channels. createNotiChannel is the
 * central path: it stops if the channel's registered id already exists, creates the group when
 * needed, deletes the channel's migration ids, then builds the channel with importance and sound
 * mapped by the private helpers. createNotification reuses the same sound mapping and registered
 * id, so the channel should exist before notifications are posted on it. The channel and group
 * definitions are lazy and read their names from the Context held by Koin, so Koin must be started
 * before they are first accessed.
 */
package app.util4

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.res.theme.RawRes
import app.res2.DrawableIds
import app.res2.StringIds
import app.res4.DrawableRes
import notification4.ChannelGroupInfo
import notification4.ChannelInfo2
import notification4.NotificationInfo
import org.koin.java.KoinJavaComponent

object NotificationHelper {
    /**
     * 특정 채널 삭제
     */
    private fun removeChannelsById(manager: NotificationManager, channelIdList: List<String>) {
        // Iterates existing channels and keeps those whose id appears anywhere in the list; ids
        // with no existing channel are ignored, and a duplicated id still deletes its channel only
        // once.
        manager.notificationChannels.filter { channelInfo ->
            channelIdList.any { targetId -> targetId == channelInfo.id }
        }.forEach { findNoti -> manager.deleteNotificationChannel(findNoti.id) }
    }

    /**
     * 채널그룹 생성 여부 판단
     */
    private fun hasChannelGroup(
        manager: NotificationManager,
        notificationGroupId: String?
    ): Boolean {
        // A null group id means the channel is ungrouped, so there is no group to create.
        notificationGroupId ?: return false
        // True only when no registered group has this id, meaning the group still has to be
        // created; createNotiChannel relies on that meaning.
        return manager.notificationChannelGroups.none { channelGroup -> channelGroup.id == notificationGroupId }
    }

    /**
     * 리소스 사운드 파일 URI 생성
     */
    private fun getResourceSoundUri(context: Context, soundResId: Int): Uri {
        val resources = context.resources
        return Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(context.packageName)
            .appendPath(resources.getResourceTypeName(soundResId))
            .appendPath(resources.getResourceEntryName(soundResId))
            .build()
    }

    /**
     * One-to-one mapping; the when is exhaustive over the enum, so a new level there must be added
     * here too.
     */
    private fun toPlatformImportance(importance: ChannelInfo2.Importance)=when (importance){
        ChannelInfo2.Importance.NONE-> NotificationManager.IMPORTANCE_NONE
        ChannelInfo2.Importance.MIN-> NotificationManager.IMPORTANCE_MIN
        ChannelInfo2.Importance.LOW-> NotificationManager.IMPORTANCE_LOW
        ChannelInfo2.Importance.DEFAULT-> NotificationManager.IMPORTANCE_DEFAULT
        ChannelInfo2.Importance.HIGH-> NotificationManager.IMPORTANCE_HIGH
    }

    /**
     * [sound]를 기반으로 결과를 생성하여 반환
     * @return 결과로 [null] 일 경우 기본 무음으로 취급함
     */
    private fun resolveNotiSound(sound: ChannelInfo2.Sound, context: Context): Uri? {
        // DeviceDefaultSound maps to the bundled warning sound, NoSound to the bundled brand
        // sound, DefaultSound to the system notification tone, and UriSound passes its own URI
        // through.
        return when (sound) {
            is ChannelInfo2.Sound.DeviceDefaultSound -> getResourceSoundUri(
                context,
                RawRes.snd_brand_warning
            )

            is ChannelInfo2.Sound.NoSound -> getResourceSoundUri(
                context,
                RawRes.snd_brand
            )

            is ChannelInfo2.Sound.DefaultSound -> RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION
            )

            is ChannelInfo2.Sound.UriSound -> sound.soundUri
        }
    }

    /**
     * 플랫폼 Notification Channel 생성
     * @param context 사용할 Context
     * @param notiChannel 생성할 채널의 정보
     * @param notiGroupInfo 채널이 속할 그룹의 정보
     */
    fun createNotiChannel(
        context: Context,
        notiChannel: ChannelInfo2,
        notiGroupInfo: ChannelGroupInfo
    ) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Returns early when a channel with the registered id exists, so group creation, migration
        // and sound setup below run only the first time a registered id is seen.
        if (!isNeedNotiChannelCreate(manager, notiChannel.createRegisterChannelId())) {
            return
        }
        // Creates the group only for a non-null id that is not yet registered; the common group,
        // whose id is null, skips this.
        if (hasChannelGroup(manager, notiGroupInfo.id)) {
            manager.createNotificationChannelGroup(
                NotificationChannelGroup(notiGroupInfo.id, notiGroupInfo.name)
            )
        }
        //노티 채널 변경 대응
        migrationChannelVersion(manager, notiChannel)

        // Old ids from createMigrationChannelIdList have already been deleted at this point,
        // before the new id is registered.
        val notiChannelItem = NotificationChannel(
            notiChannel.createRegisterChannelId(),
            notiChannel.name,
            toPlatformImportance(notiChannel.important)
        )
        notiChannelItem.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        // The group is assigned only for a non-null id, matching the group created above.
        notiGroupInfo.id?.also { notiChannelItem.group = it }

        val notiSoundUri = resolveNotiSound(notiChannel.sound, context)
        // With no resolved URI the channel keeps the platform's default sound settings.
        if (notiSoundUri != null) {
            // Tags the sound as notification usage on the legacy notification stream.
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                .build()

            notiChannelItem.setSound(notiSoundUri, audioAttributes)
        }
        // Because of the early return, a channel's sound and importance are applied only when its
        // registered id is first created; changing them needs a different registered id.
        manager.createNotificationChannel(notiChannelItem)
    }

    /**
     * 노티피케이션 정보로 Notification 생성
     * @param context 사용할 Context
     * @param notificationInfo 생성할 노티피케이션 정보
     */
    fun createNotification(context: Context, notificationInfo: NotificationInfo): Notification {
        val notification: Notification
        // The launcher bitmap is decoded again on every call.
        val largeIcon = BitmapFactory.decodeResource(context.resources, DrawableIds.icon_launcher)
        // Uses the channel's registered id, which must match the id used in createNotiChannel; the
        // builder's sound is resolved the same way as the channel's.
        notification =
            NotificationCompat.Builder(context, notificationInfo.channel.createRegisterChannelId())
                .setTicker(notificationInfo.title)      // 가장 먼저 뜨는 노티
                .setContentTitle(notificationInfo.title)
                .setContentText(notificationInfo.message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationInfo.message))
                .setSmallIcon(DrawableRes.icon_notify)
                .setLargeIcon(largeIcon)
                .setContentIntent(notificationInfo.pendingIntent)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setSound(resolveNotiSound(notificationInfo.channel.sound, context))
                .build()
        return notification
    }

    //공통 그룹
    val NOTIFICATION_GROUP_COMMON by lazy {
        // Null id and name leave these channels ungrouped; the listed channel properties are lazy
        // and initialize when this group is first accessed.
        ChannelGroupInfo(
            null,
            null,
            listOf(
                NOTIFICATION_CHANNEL_COMMON_SERVICE_INFO,
                NOTIFICATION_CHANNEL_COMMON_PROMOTION_INFO,
                NOTIFICATION_CHANNEL_COMMON_WARNING
            )
        )
    }

    //주행 그룹
    val NOTIFICATION_GROUP_DRIVE by lazy {
        val notificationGroupId = "navi_drive_group"
        // Fixed group id, so createNotiChannel creates the group only once.
        ChannelGroupInfo(
            notificationGroupId,
            KoinJavaComponent.get<Context>(Context::class.java).getString(StringIds.noti_group_drive_title),
            listOf(NOTIFICATION_CHANNEL_DRIVE_STATE_VIEW)
        )
    }

    val NOTIFICATION_CHANNEL_DRIVE_STATE_VIEW by lazy {
        // LOW importance; no sound is passed, so ChannelInfo2's own default applies.
        ChannelInfo2(
            id = "navi_drive_state_view",
            name = KoinJavaComponent.get<Context>(Context::class.java)
                .getString(StringIds.noti_channel_drive_state_view),
            important = ChannelInfo2.Importance.LOW
        )
    }

    val NOTIFICATION_CHANNEL_COMMON_SERVICE_INFO by lazy {
        val channelOriginId = "navi_common_service_info"
        // NoSound resolves to the bundled brand sound in resolveNotiSound.
        ChannelInfo2(
            id = channelOriginId,
            name = KoinJavaComponent.get<Context>(Context::class.java)
                .getString(StringIds.noti_channel_navi_service_info),
            sound = ChannelInfo2.Sound.NoSound,
            important = ChannelInfo2.Importance.DEFAULT
        )
    }

    val NOTIFICATION_CHANNEL_COMMON_PROMOTION_INFO by lazy {
        val channelOriginId = "navi_common_promotion_info"
        // Same settings as the service info channel, differing only in id and name.
        ChannelInfo2(
            id = channelOriginId,
            name = KoinJavaComponent.get<Context>(Context::class.java)
                .getString(StringIds.noti_channel_navi_promotion_info),
            sound = ChannelInfo2.Sound.NoSound,
            important = ChannelInfo2.Importance.DEFAULT
        )
    }

    val NOTIFICATION_CHANNEL_COMMON_WARNING by lazy {
        val channelOriginId = "navi_common_warning"
        // DeviceDefaultSound resolves to the bundled warning sound in resolveNotiSound.
        ChannelInfo2(
            id = channelOriginId,
            name = KoinJavaComponent.get<Context>(Context::class.java)
                .getString(StringIds.noti_channel_navi_warning),
            sound = ChannelInfo2.Sound.DeviceDefaultSound,
            important = ChannelInfo2.Importance.DEFAULT
        )
    }

    /**
     * Convenience overload that looks up the NotificationManager from the context.
     */
    fun isNeedNotiChannelCreate(context: Context, notificationChannelId: String): Boolean {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return isNeedNotiChannelCreate(manager, notificationChannelId)
    }

    fun isNeedNotiChannelCreate(
        manager: NotificationManager,
        notificationChannelId: String
    ): Boolean {
        // True when no existing channel has exactly this id.
        return manager.notificationChannels.none { channel -> channel.id == notificationChannelId }
    }

    fun migrationChannelVersion(manager: NotificationManager, notiChannel: ChannelInfo2) {
        // Public so callers can delete a channel's old ids without creating the channel.
        removeChannelsById(manager, notiChannel.createMigrationChannelIdList())
    }

    /**
     * 노티 채널 마이그레이션
     */
    fun migrationChannels() {
        // Takes the Context from Koin, so Koin must be running before this is called.
        val context = KoinJavaComponent.get<Context>(Context::class.java)
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        //삭제할 목록
        val deletedChannelIds =
            listOf("guidance_channel", "service_high_channel", "service_channel")
        // Legacy ids; any that do not exist are skipped.
        removeChannelsById(manager, deletedChannelIds)

        //생성
        createNotiChannel(context, NOTIFICATION_CHANNEL_DRIVE_STATE_VIEW, NOTIFICATION_GROUP_DRIVE)
    }
}
