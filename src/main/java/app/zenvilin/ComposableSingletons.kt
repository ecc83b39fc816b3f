/*
 * Composable lambdas that drive app bar demos. Three of them pair RenbezaAppBar with scrolling
 * content: a lazy list, a plain scrolled column and a two-column lazy grid. Each one creates its
 * scroll state once and hands that same state to both the app bar and the content, so the bar
 * reads the content's scroll position. The smaller lambdas supply navigation icons, action rows
 * and row content, which lambda16 passes to a stack of RenbezaAppBars.Flat variants.
 */
package app.zenvilin

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources2.DrawableIds
import scaffold.RenbezaScaffold

object ComposableSingletons {
    // Empty row content.
    internal val lambda1: @Composable (RowScope.() -> Unit) = {
    }
    /**
     * Item content for the lazy list. The Int is the item index, so labels run from "0 item" to
     * "999 item".
     */
    internal val lambda2: @Composable (LazyItemScope.(Int) -> Unit) = {
        androidx.compose.material.Text("$it item", fontSize = 20.sp)
    }
    internal val lambda3: @Composable () -> Unit = {
        val state = rememberLazyListState()
        RenbezaScaffold(
            topBar = { RenbezaAppBar(scrollState = state, content = lambda1) },
        ) {
            // The LazyColumn composes only the visible rows of its 1000 items while scrolling
            // through the shared state.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = state
            ) {
                items(1000, itemContent = lambda2)
            }
        }
    }
    /**
     * Non-lazy counterpart: every row is composed up front, and a ScrollState shared with the app
     * bar scrolls them.
     */
    internal val lambda4: @Composable () -> Unit = {
        val state = rememberScrollState()
        RenbezaScaffold(
            topBar = { RenbezaAppBar(scrollState = state, content = lambda1) },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(state)
            ) {
                (0..1000).map {
                    // The range 0..1000 is inclusive, so this emits 1001 rows, one more than the
                    // lazy demos. The list that map returns is discarded; only the emitted Text
                    // calls matter.
                    androidx.compose.material.Text("$it item", fontSize = 20.sp)
                }
            }
        }
    }
    /**
     * Grid cell content with the same label format as lambda2, typed for LazyGridItemScope.
     */
    internal val lambda5: @Composable (LazyGridItemScope.(Int) -> Unit) = {
        androidx.compose.material.Text("$it item", fontSize = 20.sp)
    }
    internal val lambda6: @Composable () -> Unit = {
        val state = rememberLazyGridState()
        RenbezaScaffold(
            topBar = { RenbezaAppBar(scrollState = state, content = lambda1) },
        ) {
            // GridCells.Fixed(2) gives two columns, so the 1000 items fill 500 rows.
            LazyVerticalGrid(
                GridCells.Fixed(2),
                modifier = Modifier.fillMaxSize(),
                state = state
            ) {
                items(1000, itemContent = lambda5)
            }
        }
    }


    /**
     * lambda7, lambda8 and lambda10 are identical Back icons, and each one goes to a single Flat
     * call.
     */
    internal val lambda7: @Composable () -> Unit = {
        RenbezaIcon.Back()
    }
    internal val lambda8: @Composable () -> Unit = {
        RenbezaIcon.Back()
    }

    /**
     * Text-only row content for a Flat bar that has no title or navigation icon.
     */
    internal val lambda9: @Composable (RowScope.() -> Unit) = {
        Text(text = "이용기록")
    }
    internal val lambda10: @Composable () -> Unit = {
        RenbezaIcon.Back()
    }
    /**
     * Two text actions. lambda13 repeats them for the bar that uses the Home icon.
     */
    internal val lambda11: @Composable (RowScope.() -> Unit) = {
        Text("menu1")
        Text("menu2")
    }

    internal val lambda12: @Composable () -> Unit = {
        RenbezaIcon.Home()
    }
    internal val lambda13: @Composable (RowScope.() -> Unit) = {
        Text("menu1")
        Text("menu2")
    }


    internal val lambda14: @Composable (RowScope.() -> Unit) = {
        RenbezaIcon.Back()
    }
    /**
     * The Spacer with weight(1f) takes the remaining width and pushes the add image to the row's
     * end. Because clip comes before clickable, the click indication stays inside the circle.
     */
    internal val lambda15: @Composable (RowScope.() -> Unit) = {
        RenbezaIcon.Back()
        Spacer(modifier = Modifier.weight(1f))
        androidx.compose.foundation.Image(
            painter = painterResource(DrawableIds.ic_24_add),
            contentDescription = "navigation",
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .clickable { },
            contentScale = ContentScale.Inside
        )
    }


    /**
     * Fills a padded column with Flat bars spaced 24dp apart: title with an icon, a longer title,
     * custom content, title only, and title with actions under a Back or Home icon.
     */
    internal val lambda16: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = "RenbezaButtons.Flat - 1")
            RenbezaAppBars.Flat(
                title = "타이틀",
                navigationIcon = lambda7,
            )
            RenbezaAppBars.Flat(
                title = "타이틀이 길어졌을때, 타이틀이 길어졌을때",
                navigationIcon = lambda8,
            )
            RenbezaAppBars.Flat(content = lambda9)

            RenbezaAppBars.Flat(title = "타이틀")

            RenbezaAppBars.Flat(actions = lambda11, navigationIcon = lambda10, title = "타이틀")
            RenbezaAppBars.Flat(actions = lambda13, navigationIcon = lambda12, title = "타이틀")

            Text(text = "RenbezaButtons.Flat - 2")

            // Content-only bars: lambda14 holds just a Back icon, and lambda15 adds an end-aligned
            // add image.
            RenbezaAppBars.Flat(content = lambda14)
            RenbezaAppBars.Flat(content = lambda15)
        }
    }

}
