package checkin2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import routing.result.RouteResult

// ─────────────────────────────────────────────────────────────────────────────
//  체크인 팝업 — 고정 샘플 데이터로 구성한 화면 모음
//  콜백은 모두 아무 동작도 하지 않음.
// ─────────────────────────────────────────────────────────────────────────────

object CheckInPopupComposables {

    /**
     * Baseline sample the other previews vary from. It has no error and no night bus, sets
     * isWschPlcCd, isAmenity and isBigThree, and leaves floorText, infraText, avgDuration and
     * kceList null. Every preview in this object passes isDarkTheme = true, so none of them shows
     * a light theme.
     */
    @Composable
    internal fun CheckInPopupBasicPreview() = CheckInPopupContent(
        modifier   = Modifier,
        stop       = RouteResult.RouteStop(
            name        = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            departSec   = 1234,
            arrivalSec  = 631,
            dwellSec    = 2500,
            isError     = false,
            isNightBus  = false,
            isEleven    = false,
            isWschPlcCd = true,
            floorText   = null,
            infraText   = null,
            isRemaining = false,
            avgDuration = null,
            kceList     = null,
            isAmenity   = true,
            isBigThree  = true,
        ),
        isDarkTheme  = true,
        onNavigate   = {},
        onClose      = {},
        onSearchNext = {},
        onSearchGo   = { _, _, _ -> },
        onAlarm      = {},
        onEscort     = {},
        onDisabled   = {},
    )

    /**
     * The stop, theme and callbacks match the basic preview field for field, so both previews
     * receive identical input.
     */
    @Composable
    internal fun CheckInPopupAccessibilityPreview() = CheckInPopupContent(
        modifier   = Modifier,
        stop       = RouteResult.RouteStop(
            name        = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            departSec   = 1234,
            arrivalSec  = 631,
            dwellSec    = 2500,
            isError     = false,
            isNightBus  = false,
            isEleven    = false,
            isWschPlcCd = true,
            floorText   = null,
            infraText   = null,
            isRemaining = false,
            avgDuration = null,
            kceList     = null,
            isAmenity   = true,
            isBigThree  = true,
        ),
        isDarkTheme  = true,
        onNavigate   = {},
        onClose      = {},
        onSearchNext = {},
        onSearchGo   = { _, _, _ -> },
        onAlarm      = {},
        onEscort     = {},
        onDisabled   = {},
    )

    /**
     * Compared with the basic sample, this clears isWschPlcCd and isBigThree and fills infraText
     * and avgDuration. It is one of only two samples with a non-null infraText.
     */
    @Composable
    internal fun CheckInPopupBrakePreview() = CheckInPopupContent(
        modifier   = Modifier,
        stop       = RouteResult.RouteStop(
            name        = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            departSec   = 1234,
            arrivalSec  = 631,
            dwellSec    = 2500,
            isError     = false,
            isNightBus  = false,
            isEleven    = false,
            isWschPlcCd = false,
            floorText   = null,
            infraText   = "완속 45123123123대 불가능",
            isRemaining = false,
            avgDuration = 123,
            kceList     = null,
            isAmenity   = true,
            isBigThree  = false,
        ),
        isDarkTheme  = true,
        onNavigate   = {},
        onClose      = {},
        onSearchNext = {},
        onSearchGo   = { _, _, _ -> },
        onAlarm      = {},
        onEscort     = {},
        onDisabled   = {},
    )

    /**
     * The arguments match the preceding preview field for field, so the two previews receive
     * identical input.
     */
    @Composable
    internal fun CheckInPopupBrakeWithVehiclePreview() = CheckInPopupContent(
        modifier   = Modifier,
        stop       = RouteResult.RouteStop(
            name        = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            departSec   = 1234,
            arrivalSec  = 631,
            dwellSec    = 2500,
            isError     = false,
            isNightBus  = false,
            isEleven    = false,
            isWschPlcCd = false,
            floorText   = null,
            infraText   = "완속 45123123123대 불가능",
            isRemaining = false,
            avgDuration = 123,
            kceList     = null,
            isAmenity   = true,
            isBigThree  = false,
        ),
        isDarkTheme  = true,
        onNavigate   = {},
        onClose      = {},
        onSearchNext = {},
        onSearchGo   = { _, _, _ -> },
        onAlarm      = {},
        onEscort     = {},
        onDisabled   = {},
    )

    /**
     * This sets isEleven, not isNightBus, and fills floorText, which is non-null only here. It
     * also fills avgDuration. Unlike the two previews above, isBigThree stays true and infraText
     * stays null.
     */
    @Composable
    internal fun CheckInPopupNightBusPreview() = CheckInPopupContent(
        modifier   = Modifier,
        stop       = RouteResult.RouteStop(
            name        = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            departSec   = 1234,
            arrivalSec  = 631,
            dwellSec    = 2500,
            isError     = false,
            isNightBus  = false,
            isEleven    = true,
            isWschPlcCd = false,
            floorText   = "지하4층 A 구역",
            infraText   = null,
            isRemaining = false,
            avgDuration = 345,
            kceList     = null,
            isAmenity   = true,
            isBigThree  = true,
        ),
        isDarkTheme  = true,
        onNavigate   = {},
        onClose      = {},
        onSearchNext = {},
        onSearchGo   = { _, _, _ -> },
        onAlarm      = {},
        onEscort     = {},
        onDisabled   = {},
    )

    /**
     * This is the only sample with isError set to true. Every other field matches the basic
     * preview.
     */
    @Composable
    internal fun CheckInPopupBusArrivalPreview() = CheckInPopupContent(
        modifier     = Modifier,
        stop         = RouteResult.RouteStop(
            name        = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            departSec   = 1234,
            arrivalSec  = 631,
            dwellSec    = 2500,
            isError     = true,
            isNightBus  = false,
            isEleven    = false,
            isWschPlcCd = true,
            floorText   = null,
            infraText   = null,
            isRemaining = false,
            avgDuration = null,
            kceList     = null,
            isAmenity   = true,
            isBigThree  = true,
        ),
        isDarkTheme  = true,
        onNavigate   = {},
        onClose      = {},
        onSearchNext = {},
        onSearchGo   = { _, _, _ -> },
        onAlarm      = {},
        onEscort     = {},
        onDisabled   = {},
    )

    /**
     * This is the only sample with isNightBus set to true. isError stays false, and every other
     * field matches the basic preview.
     */
    @Composable
    internal fun CheckInPopupErrorPreview() = CheckInPopupContent(
        modifier     = Modifier,
        stop         = RouteResult.RouteStop(
            name        = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            departSec   = 1234,
            arrivalSec  = 631,
            dwellSec    = 2500,
            isError     = false,
            isNightBus  = true,
            isEleven    = false,
            isWschPlcCd = true,
            floorText   = null,
            infraText   = null,
            isRemaining = false,
            avgDuration = null,
            kceList     = null,
            isAmenity   = true,
            isBigThree  = true,
        ),
        isDarkTheme  = true,
        onNavigate   = {},
        onClose      = {},
        onSearchNext = {},
        onSearchGo   = { _, _, _ -> },
        onAlarm      = {},
        onEscort     = {},
        onDisabled   = {},
    )
}
