/*
 * Describes the app's notification channels and groups as lazily built values and turns them into
 * platform channels. Each channel with a name reads it from the Context held by the Koin locator
 * on first access, so the locator must hold a Context first. createNotiChannel does the work: it
 * stops early if the registered id exists, creates a missing group, deletes the channel's
 * migration ids, then registers the channel with importance and sound mapped by the private
 * extensions. migrationChannels removes legacy ids and registers the drive channel;
 * createNotification builds a post for a given channel.
 */
package notification2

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
import app.koin.KoinServiceLocator
import app.res.theme.RawRes
import app.res4.DrawableRes
import drive.viewmodel.DrawableIds2 as DrawableIds
import drive.viewmodel.StringResources
import notification4.ChannelGroupInfo
import notification4.ChannelInfo2 as ChannelInfo
import notification4.NotificationInfo

/**
 * Each lazy value is built once per process, so the name string read on first access stays fixed
 * even if the locale changes later.
 */
object NotificationChannels {

    val NOTIFICATION_CHANNEL_COMMON_SERVICE_INFO by lazy {
        val context = KoinServiceLocator.get(Context::class.java)
        ChannelInfo(
            id = "navi_common_service_info",
            name = context.getString(StringResources.noti_channel_navi_service_info),
            important = ChannelInfo.Importance.DEFAULT,
            sound = ChannelInfo.Sound.NoSound,
        )
    }

    val NOTIFICATION_CHANNEL_COMMON_PROMOTION_INFO by lazy {
        val context = KoinServiceLocator.get(Context::class.java)

        ChannelInfo(
            id = "navi_common_promotion_info",
            name = context.getString(StringResources.noti_channel_navi_promotion_info),
            important = ChannelInfo.Importance.DEFAULT,
            sound = ChannelInfo.Sound.NoSound,
        )
    }

    /**
     * DeviceDefaultSound maps through resolveSoundUri to the bundled snd_brand_warning resource,
     * not to a system sound.
     */
    val NOTIFICATION_CHANNEL_COMMON_WARNING by lazy {
        val context = KoinServiceLocator.get(Context::class.java)

        ChannelInfo(
            id = "navi_common_warning",
            name = context.getString(StringResources.noti_channel_navi_warning),
            important = ChannelInfo.Importance.DEFAULT,
            sound = ChannelInfo.Sound.DeviceDefaultSound,
        )
    }

    /**
     * The null id and name make isNeedNotiChannelGroupCreate return false, so channels created
     * with this group get no group at all.
     */
    val NOTIFICATION_GROUP_COMMON by lazy {
        ChannelGroupInfo(
            id = null,
            name = null,
            channels = listOf(
                NOTIFICATION_CHANNEL_COMMON_SERVICE_INFO,
                NOTIFICATION_CHANNEL_COMMON_PROMOTION_INFO,
                NOTIFICATION_CHANNEL_COMMON_WARNING,
            )
        )
    }

    // Drive STATE VIEW Channel Drive Group
    val NOTIFICATION_CHANNEL_DRIVE_STATE_VIEW by lazy {
        val context = KoinServiceLocator.get(Context::class.java)
        ChannelInfo(
            id = "navi_drive_state_view",
            name = context.getString(StringResources.noti_channel_drive_state_view),
            important = ChannelInfo.Importance.LOW,
        )
    }

    val NOTIFICATION_GROUP_DRIVE by lazy {
        val context = KoinServiceLocator.get(Context::class.java)
        // Arguments are positional, in the order id, name and channels, as in the named call
        // above.
        ChannelGroupInfo("navi_drive_group", context.getString(StringResources.noti_group_drive_title), listOf(NOTIFICATION_CHANNEL_DRIVE_STATE_VIEW))
    }

    fun isNeedNotiChannelCreate(context: Context, notificationChannelId: String): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return isNeedNotiChannelCreate(notificationManager, notificationChannelId)
    }

    /**
     * Scans every registered channel and returns true when none has the id. return@forEach only
     * ends the current lambda call, so the scan runs to the end; the result is the same.
     */
    fun isNeedNotiChannelCreate(manager: NotificationManager, notificationChannelId: String): Boolean {
        var alreadyCreated = false
        manager.notificationChannels.forEach {
            if (it.id == notificationChannelId) {
                alreadyCreated = true
                return@forEach
            }
        }
        return !alreadyCreated
    }

    /**
     * A null id means there is no group, so false here keeps callers from creating one.
     */
    private fun isNeedNotiChannelGroupCreate(notificationManager: NotificationManager, notificationChannelGroupId: String?): Boolean {
        // group id 가 존재하지 않는다면
        if (notificationChannelGroupId == null) {
            return false
        }

        var alreadyCreated = false
        notificationManager.notificationChannelGroups.forEach {
            if (it.id == notificationChannelGroupId) {
                alreadyCreated = true
                return@forEach
            }
        }
        return !alreadyCreated
    }

    /**
     * Deletes only those migration ids that are currently registered; ids that are not found are
     * ignored.
     */
    fun migrationChannelVersion(manager: NotificationManager, notiChannel: ChannelInfo) {
        deleteChannels(manager, notiChannel.createMigrationChannelIdList())
    }

    fun createNotiChannel(context: Context, notiChannel: ChannelInfo, notiGroupInfo: ChannelGroupInfo) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // When the registered id already exists, the method returns before group creation and
        // migration cleanup. Importance and sound cannot be changed once a channel is created, so
        // changing them needs a new registered id.
        if (!isNeedNotiChannelCreate(notificationManager, notiChannel.createRegisterChannelId())){
            return
        }

        if (isNeedNotiChannelGroupCreate(notificationManager, notiGroupInfo.id)) {
            notificationManager.createNotificationChannelGroup(
                NotificationChannelGroup(
                    /*id =*/ notiGroupInfo.id,
                    /*name =*/ notiGroupInfo.name
                )
            )
        }

        // Removes superseded ids before the new one is created, so only the current version of the
        // channel stays registered.
        migrationChannelVersion(notificationManager, notiChannel)

        val channel = NotificationChannel(
            notiChannel.createRegisterChannelId(),
            notiChannel.name,
            notiChannel.important.toImportance(),
        )

        // PUBLIC shows the full notification content on the lock screen.
        channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC

        notiGroupInfo.id?.let {
            channel.group = it
        }

        // The sound is applied only for a non-null uri; otherwise the channel keeps the platform's
        // default notification sound.
        notiChannel.sound.resolveSoundUri(context)?.also {
            channel.setSound(
                it,
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .build(),
            )
        }

        notificationManager.createNotificationChannel(channel)

    }

    /**
     * Posts to the channel's registered id, which must already be created on devices that use
     * channels. Auto-cancel removes the notification when tapped, and the builder's sound takes
     * effect only on devices without channels.
     */
    fun createNotification(context: Context, notificationInfo: NotificationInfo): Notification {
        val largeIcon = BitmapFactory.decodeResource(context.resources, DrawableIds.icon_launcher)
        val deletingPermissionBuilt = NotificationCompat.Builder(
            context,
            notificationInfo.channel.createRegisterChannelId()
        )
            .setTicker(notificationInfo.title)
            .setContentTitle(notificationInfo.title)
            .setContentText(notificationInfo.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notificationInfo.message))
            .setSmallIcon(DrawableRes.icon_notify)
            .setLargeIcon(largeIcon)
            .setContentIntent(notificationInfo.pendingIntent)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setAutoCancel(true)
            .setSound(notificationInfo.channel.sound.resolveSoundUri(context))
            .build()
        return deletingPermissionBuilt
    }

    /**
     * Needs the Koin Context. Deletes whichever of the three legacy ids are registered, then
     * registers the drive state view channel in the drive group.
     */
    fun migrationChannels() {
        val context = KoinServiceLocator.get(Context::class.java)
        val notiManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        listOf(
            "guidance_channel",
            "service_high_channel",
            "service_channel",
        ).let { legacyChannels ->
            deleteChannels(notiManager, legacyChannels)
        }

        createNotiChannel(context, NOTIFICATION_CHANNEL_DRIVE_STATE_VIEW, NOTIFICATION_GROUP_DRIVE)
    }

    /**
     * Filters against the registered channels, so only ids that exist are deleted.
     */
    private fun deleteChannels(notificationManager: NotificationManager, channelIdList: List<String>) {
        notificationManager.notificationChannels.filter {
            channelIdList.contains(it.id)
        }.forEach {
            notificationManager.deleteNotificationChannel(it.id)
        }
    }
}

/**
 * Maps each importance level one-to-one onto the NotificationManager constant of the same name.
 */
private fun ChannelInfo.Importance.toImportance() =
    when(this) {
        ChannelInfo.Importance.NONE -> NotificationManager.IMPORTANCE_NONE
        ChannelInfo.Importance.MIN -> NotificationManager.IMPORTANCE_MIN
        ChannelInfo.Importance.LOW -> NotificationManager.IMPORTANCE_LOW
        ChannelInfo.Importance.DEFAULT -> NotificationManager.IMPORTANCE_DEFAULT
        ChannelInfo.Importance.HIGH -> NotificationManager.IMPORTANCE_HIGH
    }

/**
 * NoSound resolves to the bundled snd_brand uri, DeviceDefaultSound to snd_brand_warning,
 * DefaultSound to the system default notification sound, and UriSound to its own uri.
 */
private fun ChannelInfo.Sound.resolveSoundUri(context: Context): Uri? {
    return when (this) {
        ChannelInfo.Sound.NoSound -> context.getSoundUri(RawRes.snd_brand)
        ChannelInfo.Sound.DeviceDefaultSound -> context.getSoundUri(RawRes.snd_brand_warning)
        ChannelInfo.Sound.DefaultSound -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        is ChannelInfo.Sound.UriSound -> this.soundUri
    }
}

/**
 * Builds an android.resource uri with the package name as authority, followed by the resource's
 * type and entry names; a raw resource named snd_brand ends in raw/snd_brand.
 */
private fun Context.getSoundUri(soundResId: Int): Uri {
    val resources = this.resources
    return Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(this.packageName)
        .appendPath(resources.getResourceTypeName(soundResId))
        .appendPath(resources.getResourceEntryName(soundResId))
        .build()
}
