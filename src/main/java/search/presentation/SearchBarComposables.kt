/*
 * Holds reusable Compose content for the search bar as property-held lambdas: a placeholder hint
 * styled with body1Regular in neutral4, and a back-arrow image. Because they live on an object,
 * each lambda is created once, and the same instance is returned on every access.
 */
package search.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.DrawableResources
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.navigation2.NaviVerticalStringIds

/**
 * Composable lambdas used by the search bar: the hint text and the back button icon.
 */
object SearchBarComposables {
    /**
     * stringResource resolves the hint at composition time, so the text follows the current
     * configuration's locale.
     */
    internal val lambda1: @Composable () -> Unit = {
        Text(
            stringResource(NaviVerticalStringIds.navi_vertical_search_searchbar_hint),
            style = body1Regular,
            color = DesignColorPalette.neutral4,
        )
    }
    /**
     * The RowScope receiver means this lambda can only be invoked from a Row-like scope. The image
     * is forced to 24dp whatever the drawable's intrinsic size.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableResources.navi_ic_24_back_black),
            contentDescription = "",
            modifier = Modifier.size(24.dp)
        )
    }
}
