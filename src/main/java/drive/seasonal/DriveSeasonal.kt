/*
 * Builds falling-flake particle settings for a cherry blossom or snow theme and hands them to a
 * FlakeState from a composable. A season forced in NaviSettings wins over the season carried by
 * the UI model. The chosen season goes into an updated State, so a derived state remembered once
 * can rebuild the option when the season changes. A LaunchedEffect keyed on that option then
 * pushes it, or null when there is no season, into the flake state.
 */
package drive.seasonal

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.guide.model.MapSeasonTheme
import app.navi.route.NaviSettings
import app.toast.toPx
import drive.viewmodel.DrawableIds
import flake.effect.FlakeOption
import flake.effect.FlakeOption.FlakeAssetInfo
import flake.effect.FlakeOption.FlakeCount
import flake.effect.FlakeOption.RotatePivot
import flake.effect.FlakeState
import flake.effect.rememberFlakesState
import app.drive.seasonal.SeasonalUiModel

/**
 * Each of the three large petal images is registered twice, with the rotateY and rotateX
 * transition ranges swapped between the two copies, and the small petal once, giving seven asset
 * entries in all. The small petal gets a 30% share, pivots at START and only turns around Z.
 */
private fun createBlossomConfig(context: Context, density: Density): FlakeOption {
    // All petals share one size range, converted from dp to pixels with the density passed in, so
    // the pixel sizes follow the screen.
    val sizeRange = 50.dp.toPx(density)..70.dp.toPx(density)
    val rotateXRange = 0.3f..0.5f
    val rotateZRange = -45f..45f
    val bigBlossoms = listOf(
        DrawableIds.cherry_blossoms_01,
        DrawableIds.cherry_blossoms_04,
        DrawableIds.cherry_blossoms_05,
    ).map { ImageBitmap.imageResource(context.resources, it) }
    val smallBlossoms = listOf(DrawableIds.cherry_blossoms_02)
        .map { ImageBitmap.imageResource(context.resources, it) }
    val config = bigBlossoms.map { image ->
        FlakeAssetInfo(
            image,
            FlakeCount.RandomCount,
            sizeRange,
            rotateXRange,
            240f..360f, // rotateY
            30f..60f, // rotateX
            90f..120f, // rotateZ
            RotatePivot.CENTER,
            translateRotateZ = rotateZRange,
            effectScale = 0.2f
        )
    } + bigBlossoms.map { image ->
        FlakeAssetInfo(
            image,
            FlakeCount.RandomCount,
            sizeRange,
            rotateXRange,
            30f..60f, // rotateY
            240f..360f, // rotateX
            90f..120f, // rotateZ
            RotatePivot.CENTER,
            translateRotateZ = rotateZRange,
            effectScale = 0.2f
        )
    } + smallBlossoms.map { image ->
        FlakeAssetInfo(
            image,
            FlakeCount.Percent(0.3f),
            sizeRange,
            rotateXRange,
            0f..0f,
            0f..0f,
            180f..360f, // rotateZ
            RotatePivot.START,
            translateRotateZ = rotateZRange,
            effectScale = 0.2f
        )
    }
    return FlakeOption(0.15F, 150, config)
}

private fun createSnowConfig(context: Context, density: Density): FlakeOption {
    val bigFlakes = listOf(
        DrawableIds.snow6,
    ).map { ImageBitmap.imageResource(context.resources, it) }
    val middleFlakes = listOf(
        DrawableIds.snow2,
        DrawableIds.snow3,
        DrawableIds.snow4,
        DrawableIds.snow5,
    ).map { ImageBitmap.imageResource(context.resources, it) }
 
    val sizeRange = 40.dp.toPx(density)..120.dp.toPx(density)
    // The single large snowflake gets a fixed 5% share. Each middle flake gets 0.95 divided by the
    // combined image count, which is 0.95 / (4 + 1) = 0.19 here.
    val config = (bigFlakes.map { image ->
        FlakeAssetInfo(
            image,
            FlakeCount.Percent(0.05f),
            sizeRange,
            rotateXRange = 0.8f..0.8F,
            rotateXTransitionRange = 0f..0f,
            rotateYTransitionRange = 0f..0f,
            rotateZTransitionRange = 60f..120f,
            rotatePivot = RotatePivot.CENTER,
            translateRotateZ = -15f..15f,
            effectScale = 0.5f
        )
    } + middleFlakes.map { image ->
        val percent = 0.95f / (middleFlakes.size + bigFlakes.size)
        // Middle flakes vary rotateXRange from 0.2 to 1.0 and do not turn during the transition.
        FlakeAssetInfo(
            image =  image,
            flakeCount = FlakeCount.Percent(percent),
            size = sizeRange,
            rotateXRange = 0.2f..1.0f,
            rotateXTransitionRange = 0f..0f,
            rotateYTransitionRange = 0f..0f,
            rotateZTransitionRange = 0f..0f,
            rotatePivot = RotatePivot.CENTER,
            translateRotateZ = -15f..15f,
            effectScale = 0.5f
        )
        })
    return FlakeOption(0.23F, 200, config)
}

@Composable
fun rememberDriveSeasonalStateHolder(
    seasonUIModel: State<SeasonalUiModel>,
    flakesState: FlakeState = rememberFlakesState(),
): SeasonalStateHolder {
    val context = LocalContext.current
    val density = LocalDensity.current
    // The setting only overrides the model when it is SNOW or BLOSSOM. Any other value falls back
    // to the model: SeasonUiModelNone gives null, and SeasonUiModelSeason gives its own type.
    val targetSeason = NaviSettings.seasonalType.value.let {
        when (it) {
            MapSeasonTheme.SNOW -> MapSeasonTheme.SNOW
            MapSeasonTheme.BLOSSOM -> MapSeasonTheme.BLOSSOM
            else -> {
                when (val model = seasonUIModel.value) {
                    is SeasonalUiModel.SeasonUiModelNone -> null
                    is SeasonalUiModel.SeasonUiModelSeason -> model.type
                }
            }
        }
    }
    // The derived state below is created once, so it reads the season through this updated State
    // rather than keeping the value from the first composition.
    val latestTargetSeason = rememberUpdatedState(targetSeason)

    // The lambda keeps the context and density from the first composition, and every later rebuild
    // uses them.
    val option = remember {
        derivedStateOf(structuralEqualityPolicy()) {
            when (latestTargetSeason.value) {
                MapSeasonTheme.BLOSSOM -> createBlossomConfig(context, density)
                MapSeasonTheme.SNOW -> createSnowConfig(context, density)
                else -> null
            }
        }
    }
    // The effect restarts whenever the option changes and passes it on unchanged, including null.
    LaunchedEffect(option.value) {
        flakesState.setOption(option.value)
    }
    // The holder is created once, so it keeps the first flakesState and seasonUIModel passed in.
    // The model's changing value is still visible through its State.
    return remember { SeasonalStateHolder(flakesState, seasonUIModel) }
}
