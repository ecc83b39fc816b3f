/*
 * Shows a floating button for the current seasonal map theme. SeasonalBtnScreen takes the theme
 * from NaviSettings.seasonalType, and only when that is null from the state holder's seasonal UI
 * model. It then wraps SeasonalBtnContent in AnimatedVisibility, driven by the holder's visibility
 * flag. SeasonalBtnContent turns the theme into a background colour, an icon and a content
 * description, and the screen's click handler receives that theme.
 */
package drive.view.button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.guide.model.MapSeasonTheme
import app.navi.route.NaviSettings
import app.drive.theme2.floatingButtonEnterAnimation
import app.drive.theme2.floatingButtonExitAnimation
import app.drive.seasonal.SeasonalUiModel
import app.toast.scaledDp
import compose.extension.advancedShadow
import compose.extension.noRippleSingleClickable
import drive.viewmodel.DrawableIds

/**
 * These when expressions have no else branch, so a new MapSeasonTheme value stops compiling until
 * SNOW-like cases are added for colour, icon and description.
 */
@Composable
fun SeasonalBtnContent(seasonalType: MapSeasonTheme, scale: Float, onClick: () -> Unit = {}) {
    val shape2 = RoundedCornerShape(12.dp)

    // Padding comes before the click handler and size, so the padded margin is not clickable, and
    // the shadow and background cover only the sized square.
    Box(
        modifier = Modifier
            .semantics { role = Role.Button }
            .padding(
                horizontal = FLOATING_BUTTON_HORIZONTAL_PADDING,
                vertical = FLOATING_BUTTON_VERTICAL_PADDING
            )
            .noRippleSingleClickable { onClick() }
            .size(scaledDp(FLOATING_BUTTON_SIZE, scale))
            .advancedShadow(Color(0xFF0F1C37), 0.10f, 12.dp, 12.dp, 4.dp, 0.dp)
            .background(
                color = when (seasonalType) {
                    MapSeasonTheme.SNOW -> Color(0xFF0E1586)
                    MapSeasonTheme.BLOSSOM -> Color(0xFFFF8E8E)
                },
                shape2,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            painter = painterResource(
                id = when (seasonalType) {
                    MapSeasonTheme.SNOW -> DrawableIds.ic_drive_snow
                    MapSeasonTheme.BLOSSOM -> DrawableIds.ic_drive_cherry
                },
            ),
            contentDescription = when (seasonalType) {
                MapSeasonTheme.SNOW -> "눈 내리기"
                MapSeasonTheme.BLOSSOM -> "벚꽃 내리기"
            },
            modifier = Modifier
                .size(scaledDp(32, scale))
                .align(Alignment.Center),
            contentScale = ContentScale.FillBounds,
        )
    }
}

@Composable
fun SeasonalBtnScreen(
    modifier: Modifier,
    stateHolder: MapOverlayState,
    onClick: (MapSeasonTheme) -> Unit,
) {
    // This is declared outside Box but assigned inside its content, so the theme is worked out
    // again on every recomposition of that content.
    var seasonalType: MapSeasonTheme?

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Falls back to the season from the UI model when no type is set
        seasonalType = NaviSettings.seasonalType.value
        // The settings value wins. The UI model is consulted only when no theme is set there, and
        // only its SeasonUiModelSeason variant supplies one.
        if (seasonalType == null) {
            val seasonalUiModel = stateHolder.seasonalUIModel.value
            seasonalType = if (seasonalUiModel is SeasonalUiModel.SeasonUiModelSeason) {
                (seasonalUiModel as SeasonalUiModel.SeasonUiModelSeason).type
            } else {
                null
            }
        }

        // Low vision passes 1.1f rather than 1.0f to scaledDp, both for the button size and for
        // the 32 icon size.
        val scale = if (stateHolder.isLowVision.value) 1.1f else 1.0f
        // With no theme, nothing is composed at all. A switch to null removes the button at once,
        // without playing the exit animation.
        seasonalType?.let { type ->
            AnimatedVisibility(
                visible = stateHolder.isVisibleSeasonal.value,
                enter = floatingButtonEnterAnimation,
                exit = floatingButtonExitAnimation,
            ) {
                // The lambda captures the theme being shown, so the caller gets the same value
                // that chose the icon.
                SeasonalBtnContent(
                    seasonalType = type,
                    scale = scale,
                    onClick = { onClick(type) },
                )
            }
        }
    }
}
