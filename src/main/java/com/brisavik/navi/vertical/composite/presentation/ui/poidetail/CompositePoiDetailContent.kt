package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.typography.DesignColorPalette
import app.product.getSuccessState

/**
 * The place-detail screen: a spinner until the view model has loaded the place, then its name,
 * address and products.
 */
@Composable
fun CompositePoiDetailContent(viewModel: PoiDetailViewModel) {
    val state by viewModel.mainViewState.collectAsState()

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignColorPalette.primary2),
    ) {
        when (val current = state) {
            is PoiDetailState.ContentState -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
            ) {
                item {
                    Text(
                        text = current.poiSummary.name,
                        fontSize = 20.sp,
                        modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
                    )
                }
                item {
                    Text(
                        text = current.poiSummary.roadAddress ?: current.poiSummary.address.orEmpty(),
                        fontSize = 14.sp,
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    )
                }
                items(current.products.getSuccessState()?.originProducts.orEmpty()) { product ->
                    Text(
                        text = listOfNotNull(product.name ?: product.productId, product.totalPrice?.toString())
                            .joinToString(" "),
                        fontSize = 16.sp,
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                    )
                }
            }

            else -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
