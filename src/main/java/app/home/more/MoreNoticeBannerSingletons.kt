/*
 * Builds one composable lambda that stacks three MoreInUseNoticeBannerContent renderings in a
 * column on the DesignColorPalette.bg background. Each rendering gets mock banner data and
 * callbacks that do nothing.
 */
package app.home.more

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.design.typography.DesignColorPalette
import app.more2.MoreInUseNoticeInfo

object MoreNoticeBannerSingletons {
    internal val `lambda-1`:  @Composable () -> Unit = {
        Column(
            modifier = Modifier.background(DesignColorPalette.bg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only serviceBanner is passed, so every other MoreInUseNoticeInfo field keeps its
            // default value.
            MoreInUseNoticeBannerContent(
                moreInUseNoticeInfo = MoreInUseNoticeInfo(serviceBanner = serviceBannerMock),
                onNoticeClick = {},
                onBannerClick = {},
                hasNextBanner = false,
                onDismiss = {},
                onFlip = {},
            )
            // Mirrors the first case, but with notiBanner as the only field set.
            MoreInUseNoticeBannerContent(
                moreInUseNoticeInfo = MoreInUseNoticeInfo(notiBanner = notiBannerMock),
                onNoticeClick = {},
                onBannerClick = {},
                hasNextBanner = false,
                onDismiss = {},
                onFlip = {},
            )
            // Of the three cases, only this one sets serviceBannerList and passes hasNextBanner as
            // true. The list holds the same mock twice.
            MoreInUseNoticeBannerContent(
                moreInUseNoticeInfo = MoreInUseNoticeInfo(
                    serviceBanner = serviceBannerMock,
                    serviceBannerList = listOf(
                        serviceBannerMock,
                        serviceBannerMock,
                    )
                ),
                onNoticeClick = {},
                onBannerClick = {},
                hasNextBanner = true,
                onDismiss = {},
                onFlip = {},
            )
        }
    }
}
