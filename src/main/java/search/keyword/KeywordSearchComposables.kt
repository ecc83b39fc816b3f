/*
 * Builds one keyword-search result row from a fully populated PoiItem.Poi and renders it inside a
 * column. The data fills every nested part the row may read: place info with entrances, a button
 * description, two category lists, and station attributes with a parking fee, a free-parking
 * entry, a ticket entry and a fuel type. The flags and callbacks are fixed, so the row is drawn in
 * one state and every interaction does nothing.
 */
package search.keyword

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.guide.DestinationButtonType
import app.home2.ButtonInfo
import app.lab.FuelType
import app.place.PlaceInfo
import app.search2.PoiItem
import app.search2.PlaceCategory2
import app.search2.StationAttribute
import app.search2.StationAttribute.ParkingInfo
import app.search2.StationAttribute.ParkingInfo.FuelFreeParking

/**
 * Private and parameterless, so its inputs cannot vary; changing what is drawn means editing the
 * literals below.
 */
@Composable
private fun TestPreviewKeywordSearchItem() {
    // Top arrangement and Start alignment place the single child at the column's top-start corner;
    // the column adds no spacing or padding of its own.
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // The title is long, and each address string joins the same district text eight times, so
        // the row receives text far longer than its other fields. Several unnamed numeric and null
        // arguments sit between named ones, which Kotlin accepts only while each stays in its
        // declared position; reordering the constructor parameters of PlaceInfo, PoiItem.Poi,
        // ButtonInfo, ParkingInfo or FuelFreeParking could shift these values onto other fields.
        KeywordSearchItem(
            keywordPoiItem = PoiItem.Poi(
                resultGuidance = "버거",
                title = "키워드검색결과키워드검색결과키워드검색결과키워드검색결과키워드검색결과",
                distance1 = 3000,
                placeInfo = PlaceInfo(
                    name = "",
                    10000,
                    10000,
                    address = "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동",
                    roadAddress = "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동" + "경기도 광명시 하안동",
                    tel = "02-1111-1111",
                    returnCode = "12345",
                    "*",
                    null,
                    null
                ),
                category = PlaceCategory2.PARKING_LOT,
                endPoint = "12345",
                entrances = listOf<PlaceInfo>(
                    PlaceInfo(name = "출입구 1", 0, 0),
                    PlaceInfo(
                        name = "출입구 2",
                        0,
                        0,
                    )
                ),
                null,
                formCode = "",
                originSearchIndex = 163,
                buttonInfo = ButtonInfo(
                    null,
                    description = "버티컬 발레 버튼",
                    null,
                ),
                category1 = listOf(
                    "T전기차 충전",
                    "주차패스",
                    "주차권"
                ),
                category2 = listOf(
                    "주차시설",
                    "셀프",
                    "세차"
                ),
                stationAttribute = StationAttribute(
                    parkingInfo = ParkingInfo(
                        fee = 3,
                        distance = 103,
                        freeParkingInfo = listOf(
                            FuelFreeParking(
                                time = "이용시",
                                name = "샘플 20 강나역점",
                                count = 60,
                                unit = "TIME",
                                0,
                                0
                            )
                        ),
                        null,
                        ticketInfo = listOf(
                            ParkingInfo.TicketInfo(
                                fare = 1000,
                                label = "1시간권"
                            )
                        )
                    ),
                    fuelType = FuelType.Gasoline,
                )
            ),
            isLight = true,
            hasFavorites = true,
            buttonType = DestinationButtonType.KEYWORD,
            onClickDestinationButton = {},
            onClickItem = {},
            onLongTouch = {},
        )
    }
}
