/*
 * Defines two composable lambdas. One draws a right-arrow drawable. The other stacks two
 * ShortcutContent blocks in a Column, separated by a 16 dp black spacer. Each ShortcutContent
 * block is built from a default ShortcutState and gets only empty callbacks, so taps trigger
 * nothing.
 */
package search.keyword

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.design.DrawableResources

object ShortcutContentComposables {

    /**
     * The String argument is ignored; the arrow fills the available height, is shifted 2 dp left,
     * and has a null content description, which marks it as decorative.
     */
    internal val lambda1: @Composable (String) -> Unit = {
        Image(painter = painterResource(id = DrawableResources.navi_ic_16_arrow_right), contentDescription = null, modifier = Modifier.fillMaxHeight().offset(x = -2.dp, y = 0.dp))
    }

    internal val lambda2: @Composable () -> Unit = {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // element is reassigned to a new default ShortcutState instead of being mutated, so
            // both ShortcutContent calls receive equal default state.
            var element: SearchViewModel.ShortcutState = SearchViewModel.ShortcutState()
            ShortcutContent(element, {}, {}, {}, {})
            // Background comes after height in the modifier chain, so the black fill covers
            // exactly the 16 dp gap.
            Spacer(modifier = Modifier.height(16.dp).background(color = Color.Black))
            element = SearchViewModel.ShortcutState()
            ShortcutContent(element, {}, {}, {}, {})
        }
    }
}
