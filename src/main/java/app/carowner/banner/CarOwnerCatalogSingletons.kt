/*
 * Keeps composable lambdas as fields of one object, so each is built once and reused rather than
 * rebuilt on every recomposition. The pairs lambda_2/lambda_3 and lambda_4/lambda_5 each render
 * CarOwnerCatalogContent in a full-width LazyColumn wrapped in a Surface, fed with either mock
 * data or the loading state.
 */
package app.carowner.banner

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.carinsurance.CarCatalogState

/** Composable lambdas of [CarOwnerCatalogContent] held as singletons. */
object CarOwnerCatalogSingletons {

    /**
     * Item-scoped content that puts a 20dp gap above the loading content.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(20.dp))
        CatalogLoadingContent()
    }

    internal val lambda_2: @Composable () -> Unit = {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // The LazyListScope is the receiver, and the empty trailing lambda ignores every callback.
            CarOwnerCatalogContent(CarCatalogState.mockData, true) {}
        }
    }

    /**
     * Reads lambda_2 when it runs, so the mock-data list is drawn on a Surface.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Surface(content = lambda_2)
    }

    internal val lambda_4: @Composable () -> Unit = {
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            // Same list as lambda_2, but driven by the loading state instead of mock data.
            CarOwnerCatalogContent(CarCatalogState.LoadingState, true) {}
        }
    }

    internal val lambda_5: @Composable () -> Unit = {
        Surface(content = lambda_4)
    }
}
