/*
 * Holds ready-made composable lambdas that each draw one search-result UI piece, from single
 * buttons and rows up to whole result cards and a package card, using fixed sample arguments and
 * callbacks that do nothing. Each lambda is a read-only property of one object, so it is built
 * once and can be handed around as a value, as lambda10 does with lambda9. Apart from reading
 * sampleCandidate and dummyPackageList, the lambdas share nothing, hold no state of their own and
 * need no call order.
 */
package app.ui.lambdas

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.guide.DestinationButtonType
import app.guide.ExpandMode
import app.guide.PackageState
import app.guide.SelectedItemState
import app.home2.ButtonInfo
import app.lab.FuelType
import app.place.PlaceInfo
import app.search2.PlaceCategory2
import app.search2.SearchItem
import app.search2.SearchPackage
import app.search2.StationAttribute

/**
 * Being an object, every lambda here is created once when the object first loads, so callers get
 * the same instance each time.
 */
object SearchResultItemComposables {
    /**
     * Puts two 64x40 dp route buttons side by side, starting at the left and aligned to the top.
     * One has a rounded clip and the other a rectangular clip, so both shapes can be seen
     * together.
     */
    internal val lambda1: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 20 dp corner radius is half of the 40 dp height, so both ends become full
            // semicircles. The clip comes before clickable in the chain, so the click ripple stays
            // inside the rounded shape.
            RouteButton(
                modifier = Modifier
                    .width(64.dp)
                    .height(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickable(onClick = {}),
                type = DestinationButtonType.CATEGORY
            )
            // clipToBounds clips to the plain 64x40 rectangle, so this button keeps square
            // corners, unlike the one before it.
            RouteButton(
                modifier = Modifier
                    .width(64.dp)
                    .height(40.dp)
                    .clipToBounds()
                    .clickable(onClick = {}),
                type = DestinationButtonType.CHANGE_START_POINT
            )
        }
    }

    /**
     * Draws one KEYWORD destination button at a fixed 54x36 dp size.
     */
    internal val lambda2: @Composable () -> Unit = {
        DestinationButton(
            modifier = Modifier
                .width(54.dp)
                .height(36.dp),
            destination = DestinationButtonType.KEYWORD,
        )
    }

    /**
     * Passes the same arguments as lambda2, so it draws the same thing.
     */
    internal val lambda3: @Composable () -> Unit = {
        DestinationButton(
            modifier = Modifier
                .width(54.dp)
                .height(36.dp),
            destination = DestinationButtonType.KEYWORD,
        )
    }

    /**
     * Draws the title row with a fixed brand icon address, the name taken from sampleCandidate and
     * 16 sp text, in the state where the place URL is available and the place is not bookmarked.
     */
    internal val lambda4: @Composable () -> Unit = {
        TitleRow(
            modifier = Modifier,
            isPlaceUrlAvailable = true,
            icon = "https://map.cdn.example/navi/category/brand/v2/oil_brand.png",
            name = sampleCandidate.name,
            fontSize = 16.sp,
            isBookmarked = false
        )
    }

    /**
     * Draws only the tag row, taking its text from sampleCandidate.tags.
     */
    internal val lambda5: @Composable () -> Unit = {
        TagRow(text = sampleCandidate.tags)
    }

    /**
     * Draws sampleCandidate's badges with tag set to null, so the row holds badges and no tag.
     */
    internal val lambda6: @Composable () -> Unit = {
        BadgeAndTagRow(
            modifier = Modifier,
            badges = sampleCandidate.badges,
            tag = null,
        )
    }

    /**
     * Draws a single badge with uneven padding: 4 dp on each side, 2.5 dp on top and 3 dp below.
     * It uses a fixed border color and white text.
     */
    internal val lambda7: @Composable () -> Unit = {
        BadgeItemView(
            modifier = Modifier.padding(
                start = 4.dp,
                end = 4.dp,
                top = 2.5.dp,
                bottom = 3.dp,
            ),
            text = "주차",
            borderColor = Color(0xFF1D2650),
            textColor = Color.White
        )
    }

    /**
     * Draws a full, collapsed result card for a COMMON-category place, in POI mode with no route
     * active. The name and both address strings repeat one phrase several times, so the text is
     * far longer than a row's width. The parking attribute reports 3 of 103 spaces free and one
     * ticket entry, and every callback is a no-op.
     */
    internal val lambda8: @Composable () -> Unit = {
        SearchResultItemContent(
            modifier = Modifier.fillMaxWidth(),
            selectedItemState = SelectedItemState(
                selectedPoiPageIndex = 0,
                selectedNotePageId = -1,
                isExpanded = false,
                expandMode = ExpandMode.COLLAPSE,
                isPoiMode = true,
            ),
            isRouteActive = false,
            destinationButtonType = DestinationButtonType.CATEGORY,
            searchResult = SearchItem.PoiItem(
                null,
                "주변검색결과주변검색결과주변검색결과주변검색결과주변검색결과",
                3000,
                PlaceInfo(
                    "",
                    10000,
                    10000,
                    "경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동",
                    "경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동",
                    "02-1111-1111",
                    "12345",
                    "*",
                    null,
                    null,
                ),
                PlaceCategory2.COMMON,
                "12345",
                emptyList(),
                null,
                "",
                163,
                services = listOf("전기차 충전", "주차패스", "주차권"),
                facilities = listOf("주차시설", "셀프", "세차"),
                stationAttribute = StationAttribute(
                    parkingInfo = StationAttribute.ParkingInfo(
                        availableSpaces = 3,
                        totalSpaces = 103,
                        null,
                        null,
                        ticketInfo = listOf(
                            StationAttribute.ParkingInfo.TicketInfo(
                                weight = 1000,
                                name = "1시간권",
                            )
                        )
                    ),
                    fuelType = FuelType.Gasoline
                ),
            ),
            upperCornerRadius = 20.dp,
            lowerCornerRadius = 16.dp,
            fuelType = FuelType.Gasoline,
            optimalParkingLotPoi = null,
            isDrawer = true,
            onItemOptionMenuClick = {},
            showSimpleDetailInfo = {},
            onBookmarkClick = {},
            updatePoiPage = { _, _ -> },
            onStartingPointIconClick = {},
            onDndStartDrag = {},
            onDndDragging = { _, _ -> },
            onDndEndDrag = {},
        )
    }

    /**
     * Draws a package card with wrapContentHeight, so its height follows its content. The card's
     * package has an encoded image address, a title, no subtitle, a description, id "13" and the
     * list from dummyPackageList. All four dialog, menu and video callbacks ignore their input.
     */
    internal val lambda9: @Composable () -> Unit = {
        SearchPackageContent(
            modifier = Modifier.wrapContentHeight(),
            packageState = PackageState(
                searchPackage = SearchPackage(
                    imageUrl = "https://img.cdn.example/thumb/local/R736x0/?fname=http%3A%2F%2Fphoto.cdn.example%2Flocal%2Fphoto%2Freview%2Fsample%3Foriginal",
                    title = "주차가 어려운 곳이에요",
                    subtitle = null,
                    description = "근처 주차장을 미리 찾아보세요.",
                    id = "13",
                    packageList = dummyPackageList,
                ),
            ),
            onMenuClick = {},
            showConfirmDialog = { _, _ -> },
            showRequestDialog = { _, _ -> },
            onVideoClick = { _, _ ->},
        )
    }

    /**
     * Draws the same kind of card as lambda8, with these differences: a route is active, the
     * button type is KEYWORD, the first item argument is set, the category is PARKING_LOT, there
     * are two entrance PlaceInfo entries and a ButtonInfo. The corner radii are also swapped, with
     * 16 dp on top and 20 dp below. It passes lambda9 as optimalParkingLotBadge, so the package
     * card appears inside this card. lambda9 is read when this lambda runs, not when the object is
     * set up, so the order in which the two are declared does not matter.
     */
    internal val lambda10: @Composable () -> Unit = {
        SearchResultItemContent(
            modifier = Modifier.fillMaxWidth(),
            selectedItemState = SelectedItemState(
                selectedPoiPageIndex = 0,
                selectedNotePageId = -1,
                isExpanded = false,
                expandMode = ExpandMode.COLLAPSE,
                isPoiMode = true,
            ),
            isRouteActive = true,
            destinationButtonType = DestinationButtonType.KEYWORD,
            searchResult = SearchItem.PoiItem(
                "버거",
                "키워드검색결과키워드검색결과키워드검색결과키워드검색결과키워드검색결과",
                3000,
                PlaceInfo(
                    "",
                    10000,
                    10000,
                    "경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동",
                    "경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동경기도 광명시 하안동",
                    "02-1111-1111",
                    "12345",
                    "*",
                    null,
                    null,
                ),
                PlaceCategory2.PARKING_LOT,
                "12345",
                listOf(
                    PlaceInfo(
                        name = "출입구 1",
                        type = 0,
                        edge = 0
                    ),
                    PlaceInfo(
                        name = "출입구 2",
                        type = 0,
                        edge = 0
                    ),
                ),
                null,
                "",
                163,
                buttonInfo = ButtonInfo(
                    url = null,
                    name = "버티컬 발렛 버튼",
                    id = null,
                ),
                services = listOf("T전기차 충전", "주차패스", "주차권"),
                facilities = listOf("주차시설", "셀프", "세차"),
                stationAttribute = StationAttribute(
                    parkingInfo = StationAttribute.ParkingInfo(
                        availableSpaces = 3,
                        totalSpaces = 103,
                        null,
                        null,
                        ticketInfo = listOf(
                            StationAttribute.ParkingInfo.TicketInfo(
                                weight = 1000,
                                name = "1시간권",
                            )
                        )
                    ),
                    fuelType = FuelType.Gasoline
                ),
            ),
            upperCornerRadius = 16.dp,
            lowerCornerRadius = 20.dp,
            fuelType = FuelType.Gasoline,
            optimalParkingLotPoi = null,
            isDrawer = true,
            onItemOptionMenuClick = {},
            showSimpleDetailInfo = {},
            onBookmarkClick = {},
            updatePoiPage = { _, _ -> },
            onStartingPointIconClick = {},
            onDndStartDrag = {},
            onDndDragging = { _, _ -> },
            onDndEndDrag = {},
            optimalParkingLotBadge = lambda9,
        )
    }
}
