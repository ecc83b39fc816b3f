package app.inform

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.RowScope
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.resources4.StringResourceIds

object InUseNoticeComposables {

    /**
     * Button label content. It needs a RowScope receiver, so it can only be placed inside a
     * button slot.
     */
    internal val singleContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringResourceIds.more_services_history),
            color = DesignColorPalette.neutral3,
            style = body1Regular
        )
    }

    /**
     * Shows TabItemContent on the bg2 background with fixed arguments. onClick does nothing, so
     * tapping the tab has no effect.
     */
    internal val multiContent: @Composable () -> Unit = {

        Box(modifier = Modifier.background(color = DesignColorPalette.bg2)) {
            TabItemContent(
                text = "안녕프리뷰",
                showDot = true,
                count =
                1,
                selected = true,
                onClick = {}
            )
        }
    }
}
