package com.brisavik.navi.home.ui.folder.detail

import android.content.res.Configuration
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import app.analytics3.TiaraTracker
import app.map.layer.MapClickType
import app.map.layer.MapLayerItem
import app.map.place.MapViewModel
import app.tortedex.Toolbar
import app.util2.toWgs84
import k60.FolderModel
import resources.R

/**
 * A folder's places: the map (the activity's map container) with a pin per place, and over it
 * the list of the places. Picking a place selects it and moves the camera to it.
 */
@Composable
fun FolderDetailScreen(
    analytics: TiaraTracker,
    folder: FolderModel,
    viewModel: FolderDetailViewModel,
    mapViewModel: MapViewModel,
    mapViewContainer: FrameLayout,
    onClickBack: () -> Unit,
) {
    val uiState by viewModel.uiState.collectAsState()
    val markerState by viewModel.markerState.collectAsState()
    val listState = rememberLazyListState()
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    LaunchedEffect(Unit) {
        analytics.trackPageView("내장소_폴더상세", "내장소_폴더상세_페이지뷰")
    }
    LaunchedEffect(Unit) {
        viewModel.uiEvent.collect { event ->
            when (event) {
                is FolderDetailEvent.ScrollTo -> listState.animateScrollToItem(event.position)
                FolderDetailEvent.ConfigurationChanged -> {
                    val selectedPos = viewModel.uiState.value.selectedPos
                    if (selectedPos >= 0) listState.scrollToItem(selectedPos)
                }
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        AndroidView(factory = { mapViewContainer }, modifier = Modifier.fillMaxSize())
        // In portrait the title bar stays on top of the map and the list sheet sits at the bottom;
        // in landscape both are in the side panel.
        if (isPortrait) {
            Toolbar(Modifier.align(Alignment.TopStart), folder.displayName, onClickBack)
        }

        val sheetModifier = if (isPortrait) {
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .heightIn(max = 360.dp)
        } else {
            Modifier
                .align(Alignment.TopStart)
                .width(372.dp)
                .fillMaxHeight()
        }
        Column(
            modifier = sheetModifier
                .background(Color.White)
                .onGloballyPositioned { viewModel.updateBottomSheetHeight(it.size.height.toFloat()) }
        ) {
            if (!isPortrait) {
                Toolbar(Modifier, folder.displayName, onClickBack)
            }
            Text(
                text = stringResource(R.string.txt_folder_place_count, markerState.items.size),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = (FolderDetailActivity.SHEET_PEEK_HEIGHT - 56).dp)
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                fontSize = 14.sp,
                color = Color(0xFF8B919A)
            )
            when {
                uiState.isLoading -> Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(FolderDetailActivity.EMPTY_CONTENT_HEIGHT.dp)
                ) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }

                uiState.isLoadFailed || markerState.items.isEmpty() -> Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(FolderDetailActivity.EMPTY_CONTENT_HEIGHT.dp)
                ) {
                    Text(
                        text = stringResource(
                            if (uiState.isLoadFailed) R.string.txt_folder_load_failed else R.string.txt_folder_places_empty
                        ),
                        modifier = Modifier.align(Alignment.Center),
                        fontSize = 15.sp,
                        color = Color(0xFF8B919A)
                    )
                }

                else -> LazyColumn(state = listState) {
                    itemsIndexed(markerState.items) { index, item ->
                        FolderPlaceRow(item, isSelected = index == uiState.selectedPos) {
                            analytics.trackEventMeta(
                                "내장소_폴더상세",
                                "내장소_폴더상세_장소선택",
                                mapOf("id" to "my_place")
                            )
                            viewModel.updateSelectItem(item.favorite, item.scrollPos, needScroll = false)
                            mapViewModel.updatePinMarkers { pinMarkers ->
                                pinMarkers.filterNot { it is MapLayerItem.DefaultItem } +
                                    MapLayerItem.DefaultItem(item.mapPlaceInfo, true, MapClickType.POI_CLICK)
                            }
                            mapViewModel.moveCamera(pos = item.favorite.katec.toWgs84(), isAnimate = true)
                        }
                        Divider(color = Color(0xFFEEEEEE))
                    }
                }
            }
        }
    }
}

@Composable
private fun FolderPlaceRow(
    item: FolderDetailViewModel.FolderPlaceItem,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSelected) Color(0xFFEAF2FD) else Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp)
    ) {
        Text(text = item.favorite.name, fontSize = 16.sp, color = Color(0xFF222222))
        val address = item.favorite.placeInfo.addrTxt
        if (!address.isNullOrEmpty()) {
            Text(text = address, fontSize = 13.sp, color = Color(0xFF8B919A))
        }
    }
}
