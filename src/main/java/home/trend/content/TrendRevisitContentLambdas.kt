/*
 * Stores two LazyItemScope composable lambdas in a singleton object, so a lazy list can hand the
 * same instances to its item blocks instead of building new lambdas. One lambda is a section
 * header for the revisit ranking, and the other is a full-width divider.
 */
package home.trend.content

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.resources4.StringResourceIds

/**
 * TrendRevisitContent 컴포저블의 람다 캐싱
 * LazyListScope 컴포저블들의 람다 캐싱
 */
internal object TrendRevisitContentLambdas {

    // item { } 블록
    val lambda1: @Composable LazyItemScope.() -> Unit = @Composable {
        // The 32dp top padding separates the header from the item above it. The title and subtitle
        // both come from string resources resolved at composition.
        SectionTitleContent(
            modifier = Modifier.padding(start = 20.dp, top = 32.dp, end = 20.dp),
            title = stringResource(id = StringResourceIds.trend_revisit_ranking),
            subtitle = stringResource(id = StringResourceIds.trend_recent_yearly),
        )
    }

    // Divider
    val lambda2: @Composable LazyItemScope.() -> Unit = @Composable {
        // Drawn 8dp thick in the palette's bg color across the full width of the item.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = DesignColorPalette.bg,
            thickness = 8.dp,
        )
    }
}
