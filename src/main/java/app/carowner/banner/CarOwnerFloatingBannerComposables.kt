package app.carowner.banner

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewScreenSizes
import app.carinsurance.DalsaLixState

/**
 * Renders at phone, foldable, tablet and desktop sizes to show how the banner fits each.
 */
@PreviewScreenSizes()
@Composable
private fun InUseMulti() {
    AppTheme {
        Surface {
            CarOwnerFloatingBannerContent(
                dalsaLixState = DalsaLixState.inUseMultiMockData,
                onStopClick = {},
                onChargerCheckClick = {},
            )
        }
    }
}

/**
 * Same size set with the scroll mock data; click handlers do nothing here.
 */
@PreviewScreenSizes()
@Composable
private fun Scroll() {
    AppTheme {
        Surface {
            CarOwnerFloatingBannerContent(
                dalsaLixState = DalsaLixState.scrollMockData,
                onStopClick = {},
                onChargerCheckClick = {},
            )
        }
    }
}
