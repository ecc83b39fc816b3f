/*
 * Renders the top bar for a category search screen in one of two layouts chosen by isFullWidth.
 * Each layout pairs a title bar with a back button and a round map-layer button. In the full-width
 * layout the title bar spans the width and the map button sits below it at the right. Otherwise
 * the title bar is fixed at 360dp inside a Box and the map button overlays the top-end corner. The
 * two callbacks are only passed on: TitleBar calls onBackPressed when the back circle is tapped,
 * and the map button's click lambda calls onClickMapFloatingBtn.
 */
package ui.search.category

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.tDesignTypography
import app.resources4.DrawableIds
import ui.compose.screen.MapFloatingButton

/**
 * Shows the full-width layout with an empty title and no-op callbacks, inside TDesignTheme so the
 * theme colors and tDesignTypography used by TitleBar can resolve.
 */
@Preview
@Composable
fun CategoryAppBarPreview(){
    TDesignTheme { 
        CategorySearchAppBar(true,"",{},{})
    }
}

@Composable
fun CategorySearchAppBar(
    isFullWidth: Boolean,
    title: String,
    onBackPressed: () -> Unit,
    onClickMapFloatingBtn: () -> Unit,
) {
    if(isFullWidth){
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TitleBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .statusBarsPadding(),
                title,
                onBackPressed,
            )
            // Because a Column stacks its children, the 12dp top padding places the button 12dp
            // below the title bar, and align(End) pushes it to the right edge.
            MapFloatingButton(
                modifier = Modifier
                    .padding(top = 12.dp, end = 12.dp)
                    .size(40.dp)
                    .align(Alignment.End),
                iconRes = DrawableIds.ic_24_map_layer,
            ) {
                onClickMapFloatingBtn.invoke()
            }
        }

    }else{
        // The start inset reuses the TopAppBarElevation Dp value.
        Box(
            modifier = Modifier
                .padding(start = AppBarDefaults.TopAppBarElevation)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            TitleBar(
                modifier = Modifier.statusBarsPadding().width(360.dp).wrapContentHeight(),
                title,
                onBackPressed,
            )
            // In a Box the children overlap instead of stacking, so the button is placed at TopEnd
            // with its own 32dp top offset, beside the 360dp title bar at TopStart.
            MapFloatingButton(
                modifier = Modifier
                    .padding(top = 32.dp, end = 12.dp)
                    .size(40.dp)
                    .align(Alignment.TopEnd),
                iconRes = DrawableIds.ic_24_map_layer,
            ) {
                onClickMapFloatingBtn.invoke()
            }
        }

    }


}

/**
 * The modifier goes to the inner Column, not the Surface. Size limits and status-bar padding
 * therefore apply inside the Surface, and its background and elevation shadow also cover the
 * padded area.
 */
@Composable
internal fun TitleBar(modifier: Modifier = Modifier, title: String, onBackPressed: () -> Unit) {

    // One value sets both the row height and the back button's square size, so the tap target is a
    // 56dp circle.
    val height = 56.dp
    Surface(
        color = MaterialTheme.colors.background,
        elevation = AppBarDefaults.TopAppBarElevation,
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Medium alpha dims content that reads LocalContentAlpha, such as Text when its style
            // sets no color. The Image is drawn from its painter and does not read this value.
            CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(height),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // clip comes before clickable so the touch ripple is bounded by the circle.
                    Box(
                        modifier = Modifier
                            .size(height)
                            .clip(CircleShape)
                            .clickable { onBackPressed() },
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = DrawableIds.ic_24_back_neutral),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp)
                        )
                    }
                    // The title starts 20dp after the 56dp back circle and fills the rest of the
                    // row.
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(start = 20.dp)
                            .fillMaxWidth(),
                        style = tDesignTypography.h1
                    )
                }
            }

        }
    }
}
