/*
 * Builds the lazy-list sections of a charging-station detail screen from one CompositePoiBrataVio
 * state. Sections are added in a fixed order. The station layout and the charger status are always
 * added. The report card, info tags, pass banner, price, operating hours and photo pager are each
 * added only when their data is present. The review summary and review rows are added only in the
 * navi app. Each item uses a fixed string key, and user actions go straight to the caller's
 * callbacks.
 */
package bratavio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.bootstrap.AppHolder
import app.design.typography.DesignColorPalette
import app.domain.CompositePoiBrataVio
import app.navigation2.NaviVerticalStringIds
import poidetail.item.common.ImageListContent
import poidetail.item.common.ImageListItem
import poidetail.item.common.TitleAndDesc
import poidetail.item.common.TitleAndTags

/**
 * As a LazyListScope extension this only registers items, so it must be called from a lazy list's
 * content builder; nothing is drawn until the list composes those items.
 */
internal fun LazyListScope.CompositeBrataVioList(
    state: CompositePoiBrataVio,
    onClickMore: () -> Unit,
    onClickQR: () -> Unit,
    onClickTPriceTitle: () -> Unit,
    onClickElectroBookmark: (CompositePoiBrataVio) -> Unit,
    onClickPassBanner: () -> Unit,
    onClickElectroWriteReview: (Int, String) -> Unit,
    onClickElectroWriteReport: (Int, String) -> Unit,
    onClickElectroReviewMore: (Int, String, Int) -> Unit,
    scrollToElectroReview: (Int, String, Int) -> Unit,
    onClickPhoto: (Int, String) -> Unit,
    onSwipePhoto: (Int, String) -> Unit,
    onClickReviewImage: (List<String>, Int) -> Unit,
) {

    // 전기차 충전소 즐겨찾기
    item(key = "전기차 충전소 즐겨찾기") {
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            // The scope argument hands over the ConstraintLayout scope, and the trailing ()
            // invokes whatever BrataVioLayout returns. Station selection is routed to the report
            // callback, and tapping the review count is routed to the scroll callback.
            BrataVioLayout(
                scope = this,
                flags = 0,
                onHelpersChanged = {},
                info = state,
                onQrClick = onClickQR,
                onBookmarkClick = onClickElectroBookmark,
                onStationSelected = onClickElectroWriteReport,
                onReviewCountSelected = scrollToElectroReview,
            )()
        }
    }

    // 사용자 보고콘텐츠
    if (state.reviewSummary.stationReport != null) {
        // Lazy lists reject duplicate keys, so every item key in this function is a distinct
        // literal.
        item(key = "고장제보") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Card(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    shape = RoundedCornerShape(4.dp),
                    backgroundColor = DesignColorPalette.primary6,
                    elevation = 0.dp,
                ) {
                    // The whole state is passed here, not only stationReport, even though
                    // stationReport is the field checked above.
                    StationReportText(info = state)
                }
                Spacer(Modifier.height(30.dp))
            }
        }
    }

    // 충전소 정보 태그 섹션.
    if (state.infoTags.isNotEmpty()) {
        item(key = "전기차 충전소 정보") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleAndTags(
                    stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_electro_station_info),
                    state.infoTags
                )
                Spacer(Modifier.height(6.dp))
            }
        }
    }

    // The banner item exists only for pass stations; other stations skip it entirely.
    if (state.isPassStation) {
        // 충전패스 충전소 배너 섹션
        item(key = "전기차 충전패스 충전소 배너") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ElectroLiveStationBanner(onClickPassBanner)
                Spacer(Modifier.height(6.dp))
            }
        }
    }

    // 전기차 충전기 현황
    item(key = "전기차 충전기 현황") {
        Spacer(Modifier.height(28.dp))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The same onClickMore handler is passed for both actions, so either one triggers the
            // same caller action.
            ElectroChargerNewCondition(state.condition, onClickMore, onClickMore)
        }
    }

    // T 충전 요금 섹션
    if (state.tPrices != null || state.priceDesc != null) {
        // The section appears when at least one of tPrices or priceDesc is non-null, so
        // ElectroPrice can still receive a null for either value.
        item(key = "전기차 T 충전 요금") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ElectroPrice(state.tPrices, state.tPointRatio, state.priceDesc, onClickTPriceTitle)
                Spacer(Modifier.height(36.dp))
            }
        }
    }

    // 운영시간 섹션
    if (state.operatingInfo != null) {
        item(key = "전기차 운영시간") {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TitleAndDesc(
                    stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_operating_time_title),
                    state.operatingInfo
                )
                Spacer(Modifier.height(36.dp))
            }
        }
    }

    // 사진 목록
    if (state.photos.isNotEmpty()) {
        // 마지막으로 보고된 사진 위치
        var lastPosition = 0
        // lastPosition is a plain local captured by onPageChange and is reset to 0 whenever this
        // builder runs again. Because it starts at 0, a first report of page 0 is dropped. Paging
        // 0→1→0 reports 1 and then 0.
        item(key = "전기차 이미지") {
            ImageListContent(
                modifier = Modifier.fillMaxWidth().height(220.dp),
                itemModifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 20.dp),
                imageListItem = state.photos.map { ImageListItem.Url(it) },
                hideIndicator = false,
                onPageChange = { position: Int ->
                    if (lastPosition != position) {
                        lastPosition = position
                        // The poiId is sent with the page index so the caller can tell which
                        // station's photo was swiped.
                        onSwipePhoto(position, state.poiId)
                    }
                },
                onImageClick = onClickReviewImage,
            )
        }
    }

    // 리뷰 섹션
    if (AppHolder.delegate.app.isNaviApp()) {
        // The review summary and rows are added only when the app reports isNaviApp; otherwise the
        // list ends after the photos.
        item(key = "리뷰") {
            // 리뷰 개수
            ElectroReviewSummary(Modifier.fillMaxWidth(), state.reviewSummary) {
                // The write-review action passes the marker position together with the poiId.
                onClickElectroWriteReview(state.markerInfo.position, state.poiId)
            }
        }

        if (state.reviewContents.isNotEmpty()) {
            // One row is added per entry in reviewContents.
            itemsIndexed(items = state.reviewContents) { index, item ->
                // 리뷰 내용들
                val itemModifier = Modifier.fillMaxWidth()
                // isLast is true only for the final row. For example, with 3 reviews the row at
                // index 2 gives 3 == 2 + 1.
                val isLast = state.reviewContents.size == index + 1
                val reviewCount = state.reviewSummary.reviewCount
                // This local shadows the onClickMore parameter. It reports the marker position,
                // the poiId and the number of reviews currently loaded.
                val onClickMore: () -> Unit = {
                    onClickElectroReviewMore(
                        state.markerInfo.position,
                        state.poiId,
                        state.reviewContents.size
                    )
                }
                // Because the lambda is keyed on onClickReviewImage, the same instance is reused
                // across recompositions until the caller supplies a new callback. It only forwards
                // the image list and the selected index.
                val onClickImage = remember(onClickReviewImage) {
                    { reviewImages: List<String>, selectPos: Int ->
                        onClickReviewImage(reviewImages, selectPos)
                    }
                }
                // Arguments are positional, so their order must match ElectroReviewContent's
                // parameter order.
                ElectroReviewContent(
                    itemModifier,
                    item,
                    isLast,
                    index,
                    reviewCount,
                    onClickMore,
                    onClickImage
                )
            }
        }
    }
}
