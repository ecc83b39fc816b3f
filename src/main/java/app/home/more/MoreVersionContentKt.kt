/*
 * Shows a centered row with the version text and, only when hasUpdate is true, an underlined
 * update link that calls updateAction when clicked. Tapping the version text calls
 * debugModeAction, with a 500 ms throttle passed to the tap handler, so the version line also
 * serves as the entry point to debug mode.
 */
package app.home.more

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.config.server.AppConfig
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.resources4.R
import compose.extension.singleClickable
import compose.extension.singleTapGestures

@Composable
fun MoreVersionContent(
    currentVersion: String?,
    latestVersion: String?,
    sdkVersion: String?,
    hasUpdate: Boolean,
    debugModeAction: () -> Unit,
    updateAction: () -> Unit
) {
    // The latest part is added only when latestVersion is non-null, and the SDK line only when
    // AppConfig.DEBUG_MODE is on and sdkVersion is non-null; a null currentVersion is printed by
    // the template as the text null.
    val versionText = "현재 버전 $currentVersion" +
            (latestVersion?.run { " / 최신 $this" } ?: "") +
            (if (AppConfig.DEBUG_MODE && sdkVersion != null) "\nSDK $sdkVersion" else "")

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The same versionText is shown on screen and reused below as the start of the
        // accessibility description.
        Text(
            modifier = Modifier
                .singleTapGestures(currentVersion, throttleMillis = 500L, onTap = { debugModeAction() })
                .semantics {
                    // With an update pending, no description is set, so the visible text is read
                    // as is; otherwise the up-to-date sentence is appended directly to
                    // versionText.
                    if (!hasUpdate) {
                        contentDescription = versionText + "현재 최신 버전입니다."
                    }
                },
            text = versionText,
            textAlign = TextAlign.Center,
            style = body2Regular,
            color = DesignColorPalette.neutral3
        )

        // The link sits after the version text in the same centered row, with a 4 dp start gap and
        // a 5 dp bottom padding.
        if (hasUpdate) {
            Text(
                modifier = Modifier
                    .padding(start = 4.dp, bottom = 5.dp)
                    .singleClickable { updateAction() },
                text = stringResource(R.string.more_update),
                textAlign = TextAlign.Center,
                textDecoration = TextDecoration.Underline,
                style = body2Regular,
                color = DesignColorPalette.primary1
            )
        }
    }
}
