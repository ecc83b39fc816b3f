/*
 * Supplies the AppEnvironment values and actions for this app: a fixed AutoPlatform.AA service
 * type, an app key read from string resources, the version and flavor from AppConfig, and
 * screen-visibility changes forwarded to AppLifecycleObserver. The Context is used for resource
 * lookups and notification-channel checks. The ApiContainer's pushApi both builds the pending
 * intent and posts the error-report notification.
 */
package app.carsettings

import android.content.Context
import android.net.Uri
import app.torravan.ApiContainer
import app.config.server.AppConfig
import app.core.AppEnvironment
import app.navi.route.AppLifecycleObserver
import app.navigation.model2.AutoPlatform
import app.res2.StringIds
import app.util4.NotificationHelper
import notification4.NotificationInfo

class AppServicePlugin(
    val context: Context,
    private val pluginContext: ApiContainer,
) : AppEnvironment {
    /**
     * The getter runs on every access but always returns AA.
     */
    override val serviceType: AutoPlatform get() {
        return AutoPlatform.AA
    }

    override suspend fun getKakaoAppkey():String{
        return context.getString(StringIds.kakao_app_key)
    }

    override suspend fun getAppVersionName(): String {
        return AppConfig.APP_VERSION
    }

    /**
     * true shows the app screen and false hides it; no visibility state is kept here.
     */
    override fun updateAutoScreenVisibility(isVisible: Boolean) {
        if (isVisible) AppLifecycleObserver.showAppScreen()
        else AppLifecycleObserver.hideAppScreen()
    }

    override fun isUPlusFlavor(): Boolean {
        return AppConfig.U_PLUS_FLAVOR
    }

    override fun isNeedToCreateNotificationChannel(notificationChannelId: String): Boolean {
        return NotificationHelper.isNeedNotiChannelCreate(context, notificationChannelId)
    }

    /**
     * Builds one NotificationInfo and posts it through pushApi; the pending intent and the
     * action-link target both use the same moveUri.
     */
    override fun showErrorReportSuccessNotification() {
        // Deep link to the error report settings page
        val moveUri =
            "kakaonavi://common?data=%7B%22page%22%3A%22setting_error_report%22%7D&ref=%ec%98%a4%eb%a5%98%ec%a0%9c%eb%b3%b4"

        // notificationId and requestCode are fixed literals, so every call passes identical
        // values.
        val notiInfo = NotificationInfo(
            title = context.getString(StringIds.error_report_noti_title),
            message = context.getString(StringIds.error_report_noti_msg),
            notificationId = 194000,
            pendingIntent = pluginContext.pushApi.createPushPendingIntent(
                context = context,
                requestCode = 100,
                params = mapOf("uri" to moveUri)
            ),
            channel = NotificationHelper.NOTIFICATION_CHANNEL_DRIVE_STATE_VIEW,
            channelGroup = NotificationHelper.NOTIFICATION_GROUP_DRIVE
        )

        pluginContext.pushApi.showPushNotificationWithActionLinkImpression(
            context = context,
            notiInfo = notiInfo,
            actionLinkTarget = Uri.parse(moveUri)
        )
    }

    companion object

}
