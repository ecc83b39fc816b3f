/*
 * Builds a Compose screen where the user picks a spot by moving a map under a fixed center pin.
 * SearchByLocationScreen stacks five pieces in one ConstraintLayout: the embedded Android map
 * view, a back button, a GPS/compass control, the pin and a bottom card. The card reports its
 * measured height to LocationSearchViewModel, and the pin is placed using that view model's
 * paddingState. The view model's orientation flow chooses between a full-width card in portrait
 * and a 360dp card in landscape, and it also changes the margins of the other pieces.
 * LocationInfoContent fills the card and enables the confirm button only when an address exists
 * and isAddressAvailable() is true.
 */
package com.brisavik.navi.home.ui.search.location

import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ui.compose.screen.MapFloatingButton
import ui.compose.screen.PositiveButton
import app.placeinfo.GpsCompassView
import app.design.typography.TDesignTheme
import app.design.typography.body2Regular
import app.design.typography.headlineRegular
import app.design.typography.neutral3
import app.design.typography.primary3
import app.resources4.DrawableIds
import app.data.Location2
import app.config.server.GeoPoint
import app.map.place.MapViewModel
import app.design.DrawableResources
import app.design.StringIds

@Composable
fun LocationInfoContent(locationInfo: Location2?, btnTxt: String, onClickOk: () -> Unit) {
    // When locationInfo is null the whole Column is skipped, so the card is composed with no
    // content.
    locationInfo?.run {
        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With a place name, the name is the headline and addressName is the second line.
            // Without one, the else branch shows addressName alone as the headline.
            place?.name?.run {
                Text(
                    text = this,
                    style = headlineRegular,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    color = primary3,
                )
                Text(
                    text = addressName,
                    style = body2Regular,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    color = neutral3,
                )

            } ?: kotlin.run {
                // The headline is dimmed to neutral3 when noAddress() is true and uses primary3
                // otherwise.
                Text(
                    text = addressName,
                    style = headlineRegular,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    color = if (noAddress()) neutral3 else primary3,
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Both conditions must hold: a non-null address and isAddressAvailable(). Either one
            // failing leaves the button disabled even when a name or address text is shown.
            PositiveButton(
                onClick = onClickOk,
                text = btnTxt,
                enabled = address != null && isAddressAvailable()
            )
        }
    }
}

/**
 * 중앙 마크커 (현재위치)
 */

@Composable
fun LocationMarker(modifier: Modifier) {
    Image(
        painter = painterResource(id = DrawableResources.navi_ic_pin_longpressed_selected),
        contentDescription = "현재위치",
        modifier = modifier
    )
}

/**
 * 주소검색 화면
 */
@Composable
fun SearchByLocationScreen(
    mapViewContainer: ViewGroup,
    searchViewModel: LocationSearchViewModel,
    mapViewModel: MapViewModel,
    btnTxt: String,
    onClick: () -> Unit,
    onBackPressed: () -> Unit
) {
    // isPortrait is collected with lifecycle awareness, so a new emission recomposes the screen
    // and swaps every orientation-dependent value below.
    val isPortrait = searchViewModel.isPortrait().collectAsStateWithLifecycle().value
    val bottomSheetWidth = if (isPortrait) {
        Dimension.matchParent
    } else {
        // In landscape the card is fixed at 360dp wide and inset by the 12dp horizontalPadding
        // from the start edge. In portrait it spans the parent with no inset.
        Dimension.value(360.dp)
    }
    val horizontalPadding = if (isPortrait) {
        0.dp
    } else {
        12.dp
    }

    // paddingState is read during composition. Its start and bottom values are used as dp margins
    // for the center pin.
    val widget = searchViewModel.paddingState
    // 방향셋팅.
    searchViewModel.setOrientation(isPortrait)

    ConstraintLayout {
        // Destructuring takes five references, one per child. spaceView belongs to the map, which
        // the later children are drawn over.
        val (mapTopBar, bottomSheet, gpsCompass, centerMarker, spaceView) = createRefs()
        /**
         * 지도
         */
        Scaffold(modifier = Modifier.constrainAs(spaceView) {
            width = Dimension.matchParent
            height = Dimension.matchParent
        }) { space ->
            AndroidView(
                factory = { mapViewContainer },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(space)
            )
        }

        /**
         * 상단바
         */
        Row(
            modifier = Modifier
                .constrainAs(mapTopBar) {
                    width = Dimension.matchParent
                    height = Dimension.matchParent
                    // Only the start margin depends on orientation: 12dp in portrait and 24dp in
                    // landscape. The top margin stays at 8dp either way.
                    if (isPortrait) {
                        start.linkTo(parent.start, 12.dp)
                        top.linkTo(parent.top, 8.dp)
                    } else {
                        start.linkTo(parent.start, 24.dp)
                        top.linkTo(parent.top, 8.dp)
                    }
                }
                .statusBarsPadding(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            MapFloatingButton(
                modifier = Modifier.size(40.dp),
                DrawableIds.ic_24_back_black,
                text = stringResource(StringIds.content_desc_back),
                onClick = onBackPressed
            )
        }
        /**
         * 지도 컨트롤러
         */
        val trackingMode by mapViewModel.mapUiState.collectAsStateWithLifecycle()
        // These three states drive GpsCompassView. compassVisible starts as false until its flow
        // emits.
        val cameraState by mapViewModel.mapCameraState.collectAsStateWithLifecycle()
        val compassVisible by mapViewModel.compassVisible.collectAsStateWithLifecycle(false)

        GpsCompassView(
            modifier = Modifier.constrainAs(gpsCompass) {
                width = Dimension.wrapContent
                height = Dimension.wrapContent
                // In portrait the control sits 6dp above the full-width card. In landscape it
                // anchors 6dp above the parent bottom because the card only covers the start side.
                if (isPortrait) {
                    end.linkTo(parent.end, 6.dp)
                    bottom.linkTo(bottomSheet.top, 6.dp)
                } else {
                    end.linkTo(parent.end, 6.dp)
                    bottom.linkTo(parent.bottom, 6.dp)
                }
            },
            trackingMode = trackingMode.trackingMode,
            heading = cameraState.rotation.value,
            isCompassOn = compassVisible,
            onGpsClick = mapViewModel::updateTrackingMode,
            onCompassClick = mapViewModel::clickCompass
        )

        /**
         * 좌표 핀
         */
        LocationMarker(
            modifier = Modifier.constrainAs(centerMarker) {
                // Linking to both parent edges centers the pin, and the margins shift that center.
                // For example, if widget.bottom is 200, the pin centers vertically in the area
                // above the bottom 200dp.
                start.linkTo(parent.start, widget.start.dp)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom, widget.bottom.dp)
                width = Dimension.wrapContent
                height = Dimension.wrapContent
            },
        )
        /**
         * 선택위치 표시
         */
        Card(
            modifier = Modifier
                .constrainAs(bottomSheet) {
                    width = bottomSheetWidth
                    height = Dimension.wrapContent
                    start.linkTo(parent.start, horizontalPadding)
                    bottom.linkTo(parent.bottom)
                }
                .onGloballyPositioned {
                    // The height is reported in pixels, and this runs after each layout pass that
                    // positions the card. It keeps the view model's figure in step when content or
                    // orientation changes the card's size.
                    searchViewModel.onChangeBottomSheetHeight(it.size.height)
                },
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp
            ),
            backgroundColor = MaterialTheme.colors.background,
            elevation = 3.dp,
        ) {
            LocationInfoContent(
                locationInfo = searchViewModel.locationInfo,
                btnTxt = btnTxt,
                onClickOk = onClick
            )
        }
    }
}

@Preview
@Composable
fun LocationInfoPreview() {
    TDesignTheme {
        Box(modifier = Modifier.background(Color.White)) {
            // The preview builds a Location2 from three nulls and a zero GeoPoint, so no place
            // name is available and the addressName-only branch is shown with the "완료" label.
            LocationInfoContent(Location2(null, null, null, GeoPoint(0.0, 0.0)), "완료") {}
        }
    }
}
