package home.trend.content

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.search2.PlaceCategory2
import app.search2.Poi
import app.trend.state.TrendSurgeState
import kotlinx.collections.immutable.persistentListOf

/**
 * States for the trend content previews.
 */
internal object PreviewUtils {
    val mockTrendSurgeUiState = TrendSurgeState(persistentListOf(), "2023-12-05T15:00:00.000+00:00")
}

/** A sample place for the trend previews: the given name, with the menu as its one tag. */
internal object PoiSample {
    fun getMockPoi(name: String, menu: String): Poi = Poi(
        id = name,
        name = name,
        x = 0,
        y = 0,
        distance = 0,
        poiType = PlaceCategory2.RESTAURANT,
        badges = emptyList(),
        tags = listOf(menu)
    )
}

/** Preview sizes (dp) of a full-HD screen. */
internal object FhdPortrait {
    const val W = 360
    const val H = 640
}

internal object FhdLandscape {
    const val W = 640
    const val H = 360
}

/**
 * Full-width 8dp band in the background color, closing a trend section.
 */
@Composable
fun DividerSpacerLarge() {
    Divider(
        modifier = Modifier.fillMaxWidth(),
        color = DesignColorPalette.bg,
        thickness = 8.dp,
    )
}
