/*
 * Builds the parking section of a composite place detail screen as a series of lazy-list items.
 * The `LazyListScope` extension always adds a title item, then adds one keyed item for each part
 * of `CompositePoiParkingInfo` that has data: parking pass, free parking row, price tables,
 * operating time, photos and tags. Private composables draw the pass card, the price tables and
 * the horizontal free-parking row with its item cards and optional "more" tile. All clicks, and
 * the press on the free-parking row, are handed back through the callbacks the caller passes in.
 * The only state kept here is the scroll state of the free-parking row.
 */
package bratavio

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.design.typography.body1Regular
import app.design.typography.body2Bold
import app.design.typography.body2Regular
import app.design.typography.caption1Regular
import app.design.typography.neutral1
import app.design.typography.neutral2
import app.design.typography.neutral3
import app.design.typography.neutral5
import app.design.typography.primary1
import app.design.typography.primary2
import app.design.typography.primary6
import app.design.typography.title2Bold
import app.domain.CompositePoiBrataVio
import parking.CompositePoiParkingInfo
import app.logging5.AppLogger
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.operating.ParkingInfo
import app.di.modules2.ImageIds
import coil.compose.AsyncImage
import poidetail.item.common.ImageListContent
import poidetail.item.common.ImageListItem
import poidetail.item.common.TableView
import poidetail.item.common.TitleAndTableListView
import poidetail.item.common.TitleAndTags
import table.TableSection
import vertical.common.compose.listenDragEvent
import vertical.common.compose.singleClickable

/**
 * Because this extends `LazyListScope` rather than being a single composable, each section becomes
 * its own lazy item and is composed only when scrolled into view. The keys are fixed strings, so
 * they must stay unique across the whole list this is added to, or the lazy list rejects the
 * duplicate key. Sections are emitted in a fixed order, and each non-header section ends with its
 * own spacer, so an absent section leaves no gap behind.
 */
fun LazyListScope.CompositeParkingInfo(
    state: CompositePoiParkingInfo,
    onClickFreeParkingIcon: () -> Unit,
    onClickFreeParkingItem: (ParkingInfo.FreeParkingItem) -> Unit,
    onClickFreeParkingMore: () -> Unit,
    onStartDragFreeParkingList: () -> Unit,
    onClickParkingPass: (CompositePoiParkingInfo.ParkingPassInfo) -> Unit,
    onClickReviewImage: (List<String>, Int) -> Unit,
) {
    // The header item is added unconditionally, so the title still appears when every section
    // below is empty or absent.
    item(key = "주차정보") {

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_parking_info),
                style = title2Bold,
                color = neutral1
            )
        }
    }
    // The pass item exists only when `parkingPass` is non-null; there is no placeholder for the
    // null case.
    if (state.parkingPass != null) {
        item(key = "주차 패스") {

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ParkingPass(state.parkingPass, onClickParkingPass)
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }

    // Whether the item is shown depends on `freeParkingInfos`, while the row is filled from
    // `visibleFreeParkingInfo`; the two lists are read separately from `state`.
    if (state.freeParkingInfos.isNotEmpty()) {
        item(key = "주차 무료 주차장") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The four free-parking callbacks are forwarded unchanged, so the caller decides
                // what each click or press does.
                CompositeFreeParkingInfoList(
                    list = state.visibleFreeParkingInfo,
                    onClickFreeParkingIcon = onClickFreeParkingIcon,
                    onClickFreeParkingItem = onClickFreeParkingItem,
                    onClickFreeParkingMore = onClickFreeParkingMore,
                    onStartDragFreeParkingList = onStartDragFreeParkingList
                )
                Spacer(modifier = Modifier.height(28.dp))
            }
        }
    }
    // `priceInfo` is checked only for being non-empty here; sections with no tables are dropped
    // later inside `CompositeParkingPriceInfo`, so a list made only of empty sections still shows
    // the price title.
    if (state.priceInfo.isNotEmpty()) {
        item(key = "주차 요금 정보") {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                CompositeParkingPriceInfo(state.priceInfo)
                Spacer(modifier = Modifier.height(28.dp))
            }
        }
    }

    // 운영 시간
    if (state.operatingTime.isNotEmpty()) {
        item(key = "주차 운영 시간") {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Every operating-time entry's tables are joined into one list under a single
                // title, in order. For example, entries with 2 and 1 tables give 3 tables shown
                // one after another.
                TitleAndTableListView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    title = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_operating_time_title),
                    tables = state.operatingTime.flatMap { it.tables }
                )
                Spacer(modifier = Modifier.height(25.dp))
            }
        }
    }

    // 이미지
    if (state.photos.isNotEmpty()) {
        item(key = "주차장 이미지") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each photo string is wrapped as an `ImageListItem.Url`, and the row is fixed at
                // 220dp high with the indicator hidden. `onClickReviewImage` is handed to
                // `ImageListContent` as is, so that component decides which list and index it
                // reports.
                ImageListContent(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp),
                    itemModifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    imageListItem = state.photos.map { ImageListItem.Url(it) },
                    hideIndicator = true,
                    onImageClick = onClickReviewImage
                )
                Spacer(modifier = Modifier.height(28.dp))
            }
        }
    }

    if (state.tags.isNotEmpty()) {
        item(key = "주차장 특징") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val tags = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_parking_info)
                // Each raw tag string is wrapped in a `CompositePoiBrataVio.ReviewTag` so it can
                // be drawn by the shared `TitleAndTags` view.
                TitleAndTags(
                    title =   tags,
                    tags = state.tags.map { tag ->
                        CompositePoiBrataVio.ReviewTag(
                            tag = tag
                        )
                    }
                )

                Spacer(modifier = Modifier.height(28.dp))
            }
        }
    }
}

@Composable
@Preview
internal fun PreviewCompositeParkingInfoItem() {
    TDesignTheme {

    }
}

/**
 * Draws one free-parking card at a fixed 134 by 142dp, with a thin neutral border and rounded
 * corners. A tap anywhere on the surface goes through `singleClickable` and passes this card's own
 * `item` back to `onClick`.
 */
@Composable
internal fun CompositeFreeParkingInfoItem(
    item: ParkingInfo.FreeParkingItem,
    onClick: (ParkingInfo.FreeParkingItem) -> Unit,
) {
    Surface(
        modifier = Modifier
            .size(width = 134.dp, height = 142.dp)
            .singleClickable(onClick = {
                onClick(item)
            }),
        shape = RoundedCornerShape(size = 8.dp),
        border = BorderStroke(
            0.6.dp,
            color = neutral5
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(primary2)
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Coil loads `imageUrl` into a 46dp circle. The same default drawable is shown both
            // while loading and when loading fails, so a missing or bad URL still leaves a filled
            // icon. The place name doubles as the content description.
            AsyncImage(
                model = item.imageUrl,
                contentDescription = item.placeName,
                modifier = Modifier
                    .size(width = 46.dp, height = 46.dp)
                    .clip(CircleShape),
                placeholder = painterResource(id = ImageIds.navi_im_46_default_none),
                error = painterResource(id = ImageIds.navi_im_46_default_none),
                contentScale = ContentScale.Crop,
            )
            // Each of the three text lines is limited to one line with an ellipsis. This keeps
            // long names or conditions from growing the card past its fixed 142dp height.
            Text(
                modifier = Modifier.padding(top = 8.dp),
                text = item.placeName,
                style = body2Regular,
                color = neutral3,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = item.condition,
                style = body2Regular,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The free-parking type label is drawn bold in the primary colour, so it stands out
            // from the two neutral lines above it.
            Text(
                text = item.freeParkingType.text,
                color = primary1,
                style = body2Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Draws the "see all" tile at 70 by 142dp. It shares the item cards' height, border and corner
 * radius so it lines up with them at the end of the row.
 */
@Composable
internal fun CompositeFreeParkingMore(onClick: () -> Unit) {

    Surface(
        modifier = Modifier.size(width = 70.dp, height = 142.dp).singleClickable(onClick = onClick),
        shape = RoundedCornerShape(size = 8.dp),
        border = BorderStroke(
            0.6.dp,
            color = neutral5
        )
    ) {
        Box(

            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The label is a literal two-line string rather than a string resource, so it is not
            // localised through `NaviVerticalStringIds`.
            Text(
                modifier = Modifier.wrapContentSize(),
                text = "모두\n보기",
                overflow = TextOverflow.Ellipsis,
                style = body1Regular,
                color = neutral2
            )
        }
    }
}

/**
 * Draws the price title, then, for each section that has at least one table, an 8dp gap, the
 * section title and each of its tables in a `TableView` with 4dp vertical padding. For example,
 * sections A with 2 tables and B with 0 tables produce only A's title and two tables; B is skipped
 * entirely.
 */
@Composable
private fun CompositeParkingPriceInfo(tableSections: List<TableSection>) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_price_info_title),
            style = body1Bold
        )
        tableSections.filter { it.tables.isNotEmpty() }.forEach { section ->
            Spacer(
                modifier = Modifier
                    .height(8.dp)
            )
            Text(
                text = section.title,
                style = body2Regular
            )

            section.tables.forEach { tables ->
                TableView(modifier = Modifier.padding(vertical = 4.dp), tables)
            }
        }
    }
}

/**
 * Draws the parking-pass card, choosing its texts from three flags. The first branch is taken only
 * when `isAutoDeDuction` compares equal to false. Otherwise, a user who is not a pass user or has
 * no registered ID gets the sub-title variants. Only a pass user with a registered ID reaches the
 * last branch. Every branch ends with a blue message and an arrow icon, and the message text is
 * also used as the arrow's content description.
 */
@Composable
private fun ParkingPass(
    pass: CompositePoiParkingInfo.ParkingPassInfo,
    onClick: (CompositePoiParkingInfo.ParkingPassInfo) -> Unit
) {
    // The whole card is clickable with plain `clickable` rather than `singleClickable`, and it
    // reports the same `pass` object it was drawn from.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(pass) },
        backgroundColor = primary6,
        elevation = 0.dp,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // `weight(1f)` gives the text column all the width the trailing pass image does not
            // take, so long place names wrap inside the column instead of pushing the image out.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // This runs inside composition, so the pass is logged at warning level on every
                // recomposition of the card, not once.
                AppLogger.w("parkingPass:$pass")
                if (pass.isAutoDeDuction == false) {
                    Text(
                        text = stringResource(
                            id = NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_title, pass.poiName
                        ),
                        style = body1Regular
                    )

                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // In the non-auto-deduction branch, only the message changes with
                        // `isParkingPathUser`: pass users see the regular message, and others see
                        // the "without pass" message. The title above stays the same for both.
                        val scdString = stringResource(
                            if (pass.isParkingPathUser) {
                                NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_msg
                            } else {
                                NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_msg_without_pass
                            }
                        )
                        Text(
                            text = scdString,
                            color = primary1,
                            style = caption1Regular
                        )
                        Image(painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_blue), contentDescription = scdString)
                    }
                } else if (!pass.isParkingPathUser || !pass.isIdRegistered) {
                    // Lacking the pass is checked before lacking an ID. So a user with both
                    // `isParkingPathUser` and `isIdRegistered` false gets the "without pass"
                    // texts, not the "without ID" ones.
                    if (!pass.isParkingPathUser) {
                        Text(
                            text = stringResource(
                                id = NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_sub_title, pass.poiName
                            ),
                            style = body2Bold
                        )

                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = stringResource(
                                id = NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_title_without_pass, pass.poiName
                            ),
                            style = body1Regular
                        )

                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            val scdString = stringResource(
                                NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_msg_without_pass
                            )
                            Text(
                                text = scdString,
                                color = primary1,
                                style = caption1Regular
                            )
                            Image(painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_blue), contentDescription = scdString)
                        }
                    } else { // id 아예 미등록

                        // This case is reached only when the user is a pass user whose ID is not
                        // registered. It has the same layout as the "without pass" case, using the
                        // "without ID" title and message strings.
                        Text(
                            text = stringResource(
                                id = NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_sub_title, pass.poiName
                            ),
                            style = body2Bold
                        )

                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = stringResource(
                                id = NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_title_without_id, pass.poiName
                            ),
                            style = body1Regular
                        )

                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            val scdString = stringResource(
                                NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_msg_without_id
                            )
                            Text(
                                text = scdString,
                                color = primary1,
                                style = caption1Regular
                            )
                            Image(painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_blue), contentDescription = scdString)
                        }
                    }
                } else {
                    // This branch is reached only when `isAutoDeDuction` is not false, the user is
                    // a pass user and the ID is registered. It is the only case that shows the
                    // plain title and message without a sub-title.
                    Text(
                        text = stringResource(
                            id = NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_title, pass.poiName
                        ),
                        style = body1Regular
                    )

                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val scdString = stringResource(

                            NaviVerticalStringIds.navi_vertical_composite_poi_parking_parking_pass_msg

                        )
                        Text(
                            text = scdString,
                            color = primary1,
                            style = caption1Regular
                        )
                        Image(
                            painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_blue), contentDescription = scdString,
                        )
                    }
                }
            }
            // The pass illustration sits at the row's end with its intrinsic size, outside the
            // weighted column, so it is drawn the same way in every branch.
            Image(
                painter = painterResource(id = ImageIds.navi_img_parking_pass),
                contentDescription = "주차패스 이미지"
            )
        }
    }
}

/**
 * Draws a clickable header, then a horizontal row of free-parking cards. A "more" tile is appended
 * when the list is long enough. The row's scroll state is remembered here, so its position
 * survives recomposition while this composable stays in composition.
 */
@Composable
private fun CompositeFreeParkingInfoList(
    list: List<ParkingInfo.FreeParkingItem>,
    onClickFreeParkingIcon: () -> Unit,
    onClickFreeParkingItem: (ParkingInfo.FreeParkingItem) -> Unit,
    onClickFreeParkingMore: () -> Unit,
    onStartDragFreeParkingList: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the header row, text and info icon together, triggers `onClickFreeParkingIcon`. The
        // cards below have their own click handling.
        Row(
            modifier = Modifier.padding(horizontal = 20.dp).singleClickable(onClick = onClickFreeParkingIcon),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(NaviVerticalStringIds.navi_vertical_parking_store_discount),
                style = body1Bold
            )
            Image(
                modifier = Modifier.padding(start = 3.dp),
                painter = painterResource(id = DrawableIds.navi_ic_16_info),
                contentDescription = stringResource(NaviVerticalStringIds.navi_vertical_parking_store_discount)
            )
        }

        val lazyRowState = rememberLazyListState()
        // The state handed to `LazyRow` is whatever `listenDragEvent` returns for the remembered
        // state, with `onStartDragFreeParkingList` passed as its `onPress` handler.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            state = lazyRowState.listenDragEvent(onPress = onStartDragFreeParkingList),
            contentPadding = PaddingValues(horizontal = 20.dp),
        ) {
            // Cards are keyed by each item's `key`, so the row can keep scroll position and item
            // identity when the list changes. Two items with the same key would be rejected by the
            // lazy row.
            items(list, key = { it.key }) { item ->
                CompositeFreeParkingInfoItem(
                    item = item,
                    onClick = onClickFreeParkingItem
                )
            }
            // The count is taken on the list actually shown. For example, 4 items give four cards
            // and no tile, while 5 items give five cards followed by the "more" tile, which calls
            // `onClickFreeParkingMore`.
            if (list.size >= 5) {  //5개 이상은 더보기
                item {
                    CompositeFreeParkingMore(onClickFreeParkingMore)
                }
            }
        }
    }
}
