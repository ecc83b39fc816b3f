/*
 * Holds one shared composable list-item lambda that ignores its index and always draws a
 * placeholder route card that fills the width at a fixed 148dp height.
 */
package app.route.map

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fullroute.FullRouteFakeCardItem

internal object RouteCardListSingletons {
    internal val lambda1: @Composable LazyItemScope.(Int) -> Unit = {
            index
        ->
        FullRouteFakeCardItem(modifier = Modifier.fillMaxWidth().height(148.dp))
        Unit
    }
}
