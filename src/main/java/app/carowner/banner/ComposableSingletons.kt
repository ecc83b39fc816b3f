/*
 * Holds composable lambdas as values of a singleton object, so each is created once and reused
 * instead of rebuilt by callers. lambda3 and lambda5 place CarOwnerRealtimeCarContent in a
 * full-width LazyColumn, one with mock data and one with the Loading state. lambda4 and lambda6
 * wrap those two in a Surface by passing them as content. Object properties initialize in
 * declaration order, so those wrappers rely on being declared below what they reference.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.carinsurance.CarListState
import app.design.typography.caption2Regular
import app.design.typography.neutral4

// Shared composable lambdas used by the realtime car content and its previews.
internal object ComposableSingletons {
    /**
     * Typed with a LazyItemScope receiver, so it fits where a lazy-list item body is expected; the
     * 40 dp spacer pushes the loading content down from the item's top edge.
     */
    internal val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(40.dp))
        RealtimeCarLoadingContent()
    }

    /**
     * Caption-styled label with uneven padding, 4 dp before the text and 3 dp after it.
     */
    internal val lambda2: @Composable () -> Unit = {
        Text(
            text = "AD",
            color = neutral4,
            modifier = Modifier.padding(start = 4.dp, end = 3.dp),
            style = caption2Regular,
        )
    }

    /**
     * Fills the full width with CarListState.mockData; onClickItem ignores both arguments, so
     * nothing scrolls here.
     */
    internal val lambda3: @Composable () -> Unit = {
        LazyColumn(
            content = {
                CarOwnerRealtimeCarContent(
                    state = CarListState.mockData,
                    onClickItem = { _, _ -> },
                )
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /**
     * Reads lambda3, which must stay declared above this property; moved below, it would still be
     * null when this value is built.
     */
    internal val lambda4: @Composable () -> Unit = {
        Surface(
            content = lambda3,
        )
    }

    /**
     * Same layout as lambda3 but given CarListState.Loading, so it shows the loading branch of the
     * content.
     */
    internal val lambda5: @Composable () -> Unit = {
        LazyColumn(
            content = {
                CarOwnerRealtimeCarContent(
                    state = CarListState.Loading,
                    onClickItem = { _, _ -> },
                )
            },
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /**
     * Loading counterpart of lambda4, with the same ordering rule: lambda5 must stay declared
     * above it.
     */
    internal val lambda6: @Composable () -> Unit = {
        Surface(
            content = lambda5,
        )
    }
}
