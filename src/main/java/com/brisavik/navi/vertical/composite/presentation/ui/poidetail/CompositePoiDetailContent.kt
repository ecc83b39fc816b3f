package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * The place-detail screen of the activity that hosts [viewModel]: the route with the activity's
 * analytics and actions.
 */
@Composable
fun CompositePoiDetailContent(viewModel: PoiDetailViewModel) {
    val activity = LocalContext.current as CompositePoiDetailActivity
    remember(activity) { CompositePoiDetailContentLambda(activity) }()
}
