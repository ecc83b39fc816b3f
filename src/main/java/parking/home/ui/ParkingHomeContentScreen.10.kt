package parking.home.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import app.design.R as DesignR
import app.design.typography.headlineBold
import app.design.typography.neutral1
import app.parking.R as ParkingR
import app.parking.filter.FilterState2
import app.parking.filter.ParkingStateBase
import app.parking.filter.RecommendResult
import coil.compose.AsyncImage
import image.request.ImageRequest
import parking3.ParkingLot
import vertical.common.compose.Max2LineTextWithContent

@Composable
fun SheetPriceItemHeader(
    modifier: Modifier,
    parkingLot: ParkingLot,
    onSizeChanged: (IntSize) -> Unit,
) {
    // The size reported is that of the whole full-width row, so callers get the header's measured
    // height including the image's top padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .onSizeChanged(onSizeChanged),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Weight gives this column all width left after the fixed 74x48 image, so a long name
        // wraps within it instead of pushing the image off the row.
        Column(
            modifier = Modifier
                .padding(top = Dp(12f))
                .weight(1f, fill = true)
                .padding(start = Dp(16f), end = Dp(20f))
        ) {
            Max2LineTextWithContent(
                Modifier
                    .padding(start = Dp(4f))
                    .fillMaxWidth(),
                parkingLot.name,
                headlineBold,
                neutral1,
            ) {
            }
            ItemTags(modifier = Modifier.padding(top = Dp(6f)), parkingLot)
        }

        // Coil shows the placeholder while loading and the fallback when mainPhotoThumb is null.
        // Crop fills the 74x48 box, and the clip comes after size so the rounded corners apply to
        // that box.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(parkingLot.mainPhotoThumb)
                .crossfade(true)
                .build(),
            contentDescription = stringResource(ParkingR.string.parking_content_description_parking_lot_main),
            modifier = Modifier
                .padding(top = Dp(12f), end = Dp(20f))
                .size(width = Dp(74f), height = Dp(48f))
                .clip(RoundedCornerShape(Dp(4f))),
            placeholder = painterResource(DesignR.drawable.navi_im_66_default_none_02),
            fallback = painterResource(DesignR.drawable.navi_im_66_default_none_02),
            contentScale = ContentScale.Crop,
        )
    }
}

@Composable
fun SheetRecommendList(
    modifier: Modifier,
    height: Dp,
    recommendState: RecommendResult,
    filter: FilterState2.Filter,
    sheetType: ParkingStateBase,
    onFocusedItem: (ParkingLot) -> Unit,
    onClickParkingLot: (ParkingLot) -> Unit,
    onClickSortFilter: () -> Unit,
    ) {
    Column(modifier = modifier) {
        // The handle is drawn in every state, so the sheet stays draggable while loading or empty.
        SheetCommonHandle()
        // Loading draws nothing under the handle.
        when(recommendState){
            is RecommendResult.Loading -> {
            }
            is RecommendResult.Empty -> {
                // Empty results take the whole remaining space, and the filter is passed so the
                // empty view can reflect it.
                CommonSheetEmpty(
                    modifier = Modifier.fillMaxSize(),
                    filter = filter
                )
            }
            is RecommendResult.Success -> {
                SheetListContents(
                    sheetType,
                    filter,
                    height,
                    false,
                    recommendState.address,
                    recommendState.parkingLots,
                    onFocusedItem,
                    onClickParkingLot,
                    onClickSortFilter,
                )
            }
        }
    }
}
