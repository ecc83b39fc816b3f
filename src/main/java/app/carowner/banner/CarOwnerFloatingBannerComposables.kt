/*
 * Previews the floating banner content across the standard screen sizes, once for the in-use multi
 * mock state and once for the scroll mock state, each inside the app theme and a Surface.
 */
package app.carowner.banner

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import app.design.typography.TDesignTheme as AppTheme
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import app.carinsurance.DalsaLixState

@PreviewScreenSizes()
@Composable
private fun InUseMulti() {
    AppTheme {
        Surface {
            // Both click callbacks are empty, so taps do nothing in the preview.
            CarOwnerFloatingBannerContent(
                state = DalsaLixState.inUseMultiMockData,
                onClickInUse = {},
                onClickScroll = {},
            )
        }
    }
}

@PreviewScreenSizes()
@Composable
private fun Scroll() {
    AppTheme {
        Surface {
            CarOwnerFloatingBannerContent(
                state = DalsaLixState.scrollMockData,
                onClickInUse = {},
                onClickScroll = {},
            )
        }
    }
}
