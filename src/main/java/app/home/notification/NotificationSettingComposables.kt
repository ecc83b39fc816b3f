/*
 * Holds one composable lambda that draws a notification settings layout: a header above a list of
 * three agreement items. Every handler is empty and each value is a literal, so invoking the
 * lambda always shows the same fixed content and reports nothing back.
 */
package app.home.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.typography.DesignColorPalette
import app.lab.NotificationAgreement
import com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting.AgreementListContent
import com.brisavik.navi.home.ui.more.notificationcenter.notificationsetting.HeaderContent

/**
 * Only the lambda is exposed, and only inside the module, because it is internal.
 */
object NotificationSettingComposables {
    // Sample screen content with every agreement switched off
    internal val lambda1: @Composable (() -> Unit) = {
        Column(
            modifier = Modifier
                .background(DesignColorPalette.primary2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The back handler is empty, so a back tap here has no effect.
            HeaderContent(
                onBackClick = {}
            )
            // The three agreements use one shared timestamp string and allowPush false, and both
            // click handlers ignore their arguments.
            AgreementListContent(
                itemAllowEventNoti = NotificationAgreement(
                    NotificationAgreement.AgreementCode.EVENT_NOTI,
                    "2017-11-27T20:13:24.000+00:00",
                    allowPush = false
                ),
                itemAllowEventUse = NotificationAgreement(
                    NotificationAgreement.AgreementCode.EVENT_USE,
                    "2017-11-27T20:13:24.000+00:00",
                    allowPush = false
                ),
                itemAllowTargetedAd = NotificationAgreement(
                    NotificationAgreement.AgreementCode.TARGETED_ADVERTISING,
                    "2017-11-27T20:13:24.000+00:00",
                    allowPush = false
                ),
                onItemClick = { _, _ -> },
                onTargetedAdClick = {}
            )
        }
    }
}
