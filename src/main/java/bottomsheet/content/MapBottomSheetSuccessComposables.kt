/*
 * Holds three composable lambdas that draw bottom sheet success screens from hard-coded sample
 * data. Two of them call MapBottomSheetSuccessContent with the same PlaceInfo, KatecPoint and zero
 * coverageRatio. Those two differ only in the PlaceResult variant and the distance text. The third
 * draws PoiView by itself. Every callback is an empty lambda, so taps do nothing.
 */
package bottomsheet.content

import androidx.compose.runtime.Composable
import app.config.server.KatecPoint
import app.place.PlaceInfo
import app.place.PlaceResult

/**
 * BottomSheet 성공 화면을 그리는 Composable 람다
 */
@Suppress("ObjectPropertyName")
object MapBottomSheetSuccessComposables {
    /**
     * Found case: locationInfo is PlaceResult.Address wrapping the PlaceInfo, and puzzleNumber is
     * given the same address string.
     */
    @JvmField
    val `MapBottomSheetSuccessContentFound` = @Composable {
        MapBottomSheetSuccessContent(
            puzzleNumber = "부산 부산진구 범일로 176",
            distanceText = "123km",
            locationInfo = PlaceResult.Address(
                PlaceInfo(
                    address = "부산 부산진구 범일로 176",
                    katecX = 496754,
                    katecY = 283493,
                    stationAddress = "부산 부산진구 범천동 848-8",
                    buildingName = "부산 부산진구 범일로 176"
                )
            ),
            coverageRatio = 0F,
            distanceInfo = KatecPoint(katecX = 309266, katecY = 552906),
            onCheckInClick = { },
            onCopy = { },
            onGuide = { }
        )
    }

    /**
     * Matches the Found lambda except for two inputs: NotFound with a null apiError, and a
     * distanceText of "328km" instead of "123km". Any difference between the two screens comes
     * from these inputs alone.
     */
    @JvmField
    val `MapBottomSheetSuccessContentNotFound` = @Composable {
        MapBottomSheetSuccessContent(
            puzzleNumber = "부산 부산진구 범일로 176",
            distanceText = "328km",
            locationInfo = PlaceResult.NotFound(
                placeInfo = PlaceInfo(
                    address = "부산 부산진구 범일로 176",
                    katecX = 496754,
                    katecY = 283493,
                    stationAddress = "부산 부산진구 범천동 848-8",
                    buildingName = "부산 부산진구 범일로 176"
                ),
                apiError = null
            ),
            coverageRatio = 0F,
            distanceInfo = KatecPoint(katecX = 309266, katecY = 552906),
            onCheckInClick = { },
            onCopy = { },
            onGuide = { }
        )
    }

    /**
     * Draws only the POI row from fixed strings. The copy button callback does nothing.
     */
    @JvmField
    val `PoiViewContent` = @Composable {
        PoiView(
            locationName = "나이스파크 목감 다인로얄팰리스7차 주차장",
            address = "경기 시흥시 조남동 652-4",
            distance = "123km",
            puzzleName = "sfa",
            onCopyButtonClick = { },
        )
    }
}
