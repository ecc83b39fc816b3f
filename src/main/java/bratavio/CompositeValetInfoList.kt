/*
 * Adds a composite place's valet sections to a lazy list, one keyed item per section. First comes
 * an item with no content, then the price and operating-time tables, then either the drop-off and
 * pick-up places with their photos or a plain location text. A section is added only when its data
 * is present, and each visible section ends with a 28dp spacer. Tapping a drop-off photo passes
 * that place's photo list and the tapped position to the caller's callback. The preview wraps an
 * empty list in the design theme.
 */
package bratavio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body2Regular
import app.design.typography.neutral3
import app.navigation2.R as StringIds
import coil.compose.AsyncImage
import naviresources.R
import poidetail.item.common.TitleAndDesc
import poidetail.item.common.TitleAndTableListView
import vertical.common.compose.singleClickable
import valet.CompositePoiValetInfo

/**
 * Declared on LazyListScope so it is called inside a LazyColumn's content block. Its item keys are
 * fixed strings, so calling it twice in the same list would produce duplicate keys, which Compose
 * rejects.
 */
fun LazyListScope.CompositeValetInfoList(
    state: CompositePoiValetInfo,
    onClickReviewImage: (List<String>, initialIndex: Int) -> Unit
) {
    // This item has an empty body, so it draws nothing, but it still takes a slot and a key in the
    // list.
    item(key = "발레 정보") {
    }

    // When there are no price rows the whole item is left out, including its trailing spacer, so
    // no empty gap is left.
    if (state.priceInfo.isNotEmpty()) {
        item(key = "발레 요금정보") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 20dp side padding applies only to the table. The spacer below sits in the
                // unpadded column, which only affects its width.
                TitleAndTableListView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    title = stringResource(StringIds.string.navi_vertical_composite_poi_valet_price_info_title),
                    tables = state.priceInfo,
                )
                // Gives 28dp between this section and the next. Every other section ends the same
                // way.
                Spacer(modifier = Modifier.height(28.dp))
            }
        }
    }

    if (state.operatingTime.isNotEmpty()) {
        item(key = "발레 운영시간") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleAndTableListView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    title = stringResource(StringIds.string.navi_vertical_composite_poi_operating_time_title),
                    tables = state.operatingTime,
                )
                Spacer(modifier = Modifier.height(28.dp))
            }
        }
    }

    // A null list and an empty list are treated alike. Either one falls through to the location
    // branch, so place lists and the location text never appear together. With no drop-offs and a
    // null location, neither item is added.
    if (!state.dropOffs.isNullOrEmpty()) {
        item(key = "발레 맡길장소/찾을장소") {
            // Both labels are read here because one title is built from them: the combined title
            // when there are no pick-ups, or the separate drop-off and pick-up headings otherwise.
            val value1 = stringResource(StringIds.string.navi_vertical_composite_booking_valet_valet_zone)
            val value2 = stringResource(StringIds.string.navi_vertical_composite_booking_valet_pick_up_place)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Without pick-up places the drop-off title covers both
                val names = if (state.pickUps.isNullOrEmpty()) {
                    "$value1/$value2"
                } else {
                    value1
                }
                Text(
                    text = names,
                    style = body1Bold,
                )
                Spacer(modifier = Modifier.height(6.dp))
                // Each drop-off shows its detail text and then its photos. Each photo sits in a
                // 220dp-tall box with an 8dp gap above it.
                state.dropOffs.forEach {
                    Text(
                        text = it.detailLocation,
                        style = body2Regular,
                        color = neutral3
                    )
                    // A null image list shows only the text. The index comes from forEachIndexed,
                    // so tapping the third photo of a drop-off reports that drop-off's list and
                    // index 2.
                    it.images?.forEachIndexed { index, image ->
                        Spacer(modifier = Modifier.height(8.dp))
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(220.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The same drawable serves as both placeholder and error image.
                            // ContentScale.Crop fills the 220dp box, and the clip rounds the
                            // corners by 4dp.
                            AsyncImage(
                                model = image,
                                contentDescription = stringResource(R.string.composite_content_description_valet_drop_off),
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(4.dp))
                                    .singleClickable {
                                        // Passes only this drop-off's image list, not the images
                                        // of every drop-off, so the index is relative to that one
                                        // list.
                                        onClickReviewImage(it.images, index)
                                    },
                                placeholder = painterResource(id = R.drawable.navi_no_parking),
                                error = painterResource(id = R.drawable.navi_no_parking),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }

                // When pickUps is null or empty this block adds nothing, and the combined title
                // above has already covered both roles.
                state.pickUps?.let {
                    if (it.isNotEmpty()) {
                        // The 20dp gap separates the pick-up block from the last drop-off entry.
                        Spacer(modifier = Modifier.height(20.dp))
                        Text(
                            text = value2,
                            style = body1Bold,
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        it.forEach {
                            Text(
                                text = it.detailLocation,
                                style = body2Regular,
                                color = neutral3,
                            )
                            // Pick-up photos use plain forEach and have no click modifier, so
                            // tapping them does not call onClickReviewImage.
                            it.images?.forEach { image ->
                                Spacer(modifier = Modifier.height(8.dp))
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(220.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    AsyncImage(
                                        model = image,
                                        contentDescription = stringResource(R.string.composite_content_description_valet_pickup),
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clip(RoundedCornerShape(4.dp)),
                                        placeholder = painterResource(id = R.drawable.navi_no_parking),
                                        error = painterResource(id = R.drawable.navi_no_parking),
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            }
                        }
                    }
                }
                // This spacer closes the whole drop-off and pick-up item, after any pick-up block.
                Spacer(modifier = Modifier.height(28.dp))
            }
        }
    } else if (state.location != null) {
        // Shown only when there are no drop-offs, as a title and description built from location.
        item(key = "발레존 위치") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleAndDesc(
                    stringResource(StringIds.string.navi_vertical_composite_poi_valet_location_title),
                    desc = state.location,
                )
                Spacer(modifier = Modifier.height(28.dp))
            }
        }
    }
}

/**
 * Draws a themed, white, 1000dp-tall LazyColumn with an empty content block, so no valet items are
 * rendered.
 */
@Composable
fun PreviewCompositeValetInfoItem() {
    TDesignTheme {
        LazyColumn(
            modifier = Modifier
                .height(1000.dp)
                .fillMaxWidth()
                .background(Color.White)
        ) {
        }
    }
}
