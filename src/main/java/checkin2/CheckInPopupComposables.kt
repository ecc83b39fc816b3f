/*
 * Renders the check-in popup with fixed sample stops, so each screen state can be viewed without
 * live routing data. Each member builds one RouteResult.RouteStop and passes it straight to
 * CheckInPopupContent, along with a no-op lambda for every callback. Nothing is stored or shared
 * between members, so they can be called in any order. All eight samples use the same name and
 * address, distance 1234, time 631 and cost 2500, along with isVisible = true and isSelectPositive
 * = null. Only the flag and charger fields tell them apart. The stops are written out inline, so a
 * new RouteStop parameter without a default must be added to each one.
 */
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
     * Baseline sample the other previews vary from. It is neither home nor work, sets
     * isNoParking, isVisible and isVisibleSurvey, and leaves chargerLocation, chargerAvailable,
     * chargerVid and isSelectPositive null. Every preview in this object passes isNight = true, so
     * none of them shows a light theme.
     */
    @Composable
    internal fun CheckInPopupBasicPreview() = CheckInPopupContent(
        modifier   = Modifier,
        routeStop  = RouteResult.RouteStop(
            poiName     = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            totalDistance = 1234,
            totalTime   = 631,
            totalCost   = 2500,
            isHome      = false,
            isWork      = false,
            isSaved     = false,
            isNoParking = true,
            chargerLocation = null,
            chargerAvailable = null,
            isB2B       = false,
            chargerVid  = null,
            isSelectPositive = null,
            isVisible   = true,
            isVisibleSurvey = true,
        ),
        isNight      = true,
        save         = {},
        charger      = {},
        noParking    = {},
        chargerSelect = { _, _, _ -> },
        close        = {},
        surveyGood   = {},
        surveyBad    = {},
    )

    /**
     * Passes exactly the same RouteStop, isNight value and no-op callbacks as
     * CheckInPopupBasicPreview, so both calls give CheckInPopupContent identical input. isHome,
     * isWork and isSaved are all false, isNoParking and isVisibleSurvey are true, and every
     * charger field is null. The data is copied rather than shared, so an edit meant for both
     * samples has to be made in each one.
     */
    @Composable
    internal fun CheckInPopupAccessibilityPreview() = CheckInPopupContent(
        modifier   = Modifier,
        routeStop  = RouteResult.RouteStop(
            poiName     = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            totalDistance = 1234,
            totalTime   = 631,
            totalCost   = 2500,
            isHome      = false,
            isWork      = false,
            isSaved     = false,
            isNoParking = true,
            chargerLocation = null,
            chargerAvailable = null,
            isB2B       = false,
            chargerVid  = null,
            isSelectPositive = null,
            isVisible   = true,
            isVisibleSurvey = true,
        ),
        isNight      = true,
        save         = {},
        charger      = {},
        noParking    = {},
        chargerSelect = { _, _, _ -> },
        close        = {},
        surveyGood   = {},
        surveyBad    = {},
    )

    /**
     * Compared with the basic sample, this clears isNoParking and isVisibleSurvey and fills
     * chargerAvailable and chargerVid. It is one of only two samples with a non-null chargerAvailable.
     */
    @Composable
    internal fun CheckInPopupBrakePreview() = CheckInPopupContent(
        modifier   = Modifier,
        routeStop  = RouteResult.RouteStop(
            poiName     = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            totalDistance = 1234,
            totalTime   = 631,
            totalCost   = 2500,
            isHome      = false,
            isWork      = false,
            isSaved     = false,
            isNoParking = false,
            chargerLocation = null,
            chargerAvailable = "완속 45123123123대 불가능",
            isB2B       = false,
            chargerVid  = 123,
            isSelectPositive = null,
            isVisible   = true,
            isVisibleSurvey = false,
        ),
        isNight      = true,
        save         = {},
        charger      = {},
        noParking    = {},
        chargerSelect = { _, _, _ -> },
        close        = {},
        surveyGood   = {},
        surveyBad    = {},
    )

    /**
     * Repeats CheckInPopupBrakePreview field for field: isNoParking and isVisibleSurvey are false,
     * chargerVid is 123, and chargerAvailable holds the same text. This charger pair is what
     * CheckInPopupContentPreview sets when parking = true. That builder defaults isHome and saved
     * to true and isNight to false, though. To get the same stop from it, pass parking = true,
     * isHome = false, saved = false, visibleSurvey = false and isNight = true. Because each stop
     * is inlined, changing one brake sample does not change the other.
     */
    @Composable
    internal fun CheckInPopupBrakeWithVehiclePreview() = CheckInPopupContent(
        modifier   = Modifier,
        routeStop  = RouteResult.RouteStop(
            poiName     = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            totalDistance = 1234,
            totalTime   = 631,
            totalCost   = 2500,
            isHome      = false,
            isWork      = false,
            isSaved     = false,
            isNoParking = false,
            chargerLocation = null,
            chargerAvailable = "완속 45123123123대 불가능",
            isB2B       = false,
            chargerVid  = 123,
            isSelectPositive = null,
            isVisible   = true,
            isVisibleSurvey = false,
        ),
        isNight      = true,
        save         = {},
        charger      = {},
        noParking    = {},
        chargerSelect = { _, _, _ -> },
        close        = {},
        surveyGood   = {},
        surveyBad    = {},
    )

    /**
     * This sets isSaved, not isWork, and fills chargerLocation, which is non-null only here. It
     * also fills chargerVid. Unlike the two previews above, isVisibleSurvey stays true and
     * chargerAvailable stays null.
     */
    @Composable
    internal fun CheckInPopupNightBusPreview() = CheckInPopupContent(
        modifier   = Modifier,
        routeStop  = RouteResult.RouteStop(
            poiName     = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            totalDistance = 1234,
            totalTime   = 631,
            totalCost   = 2500,
            isHome      = false,
            isWork      = false,
            isSaved     = true,
            isNoParking = false,
            chargerLocation = "지하4층 A 구역",
            chargerAvailable = null,
            isB2B       = false,
            chargerVid  = 345,
            isSelectPositive = null,
            isVisible   = true,
            isVisibleSurvey = true,
        ),
        isNight      = true,
        save         = {},
        charger      = {},
        noParking    = {},
        chargerSelect = { _, _, _ -> },
        close        = {},
        surveyGood   = {},
        surveyBad    = {},
    )

    /**
     * This is the only sample with isHome set to true. Every other field matches the basic
     * preview.
     */
    @Composable
    internal fun CheckInPopupBusArrivalPreview() = CheckInPopupContent(
        modifier     = Modifier,
        routeStop    = RouteResult.RouteStop(
            poiName     = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            totalDistance = 1234,
            totalTime   = 631,
            totalCost   = 2500,
            isHome      = true,
            isWork      = false,
            isSaved     = false,
            isNoParking = true,
            chargerLocation = null,
            chargerAvailable = null,
            isB2B       = false,
            chargerVid  = null,
            isSelectPositive = null,
            isVisible   = true,
            isVisibleSurvey = true,
        ),
        isNight      = true,
        save         = {},
        charger      = {},
        noParking    = {},
        chargerSelect = { _, _, _ -> },
        close        = {},
        surveyGood   = {},
        surveyBad    = {},
    )

    /**
     * This is the only sample with isWork set to true. isHome stays false, and every other
     * field matches the basic preview.
     */
    @Composable
    internal fun CheckInPopupErrorPreview() = CheckInPopupContent(
        modifier     = Modifier,
        routeStop    = RouteResult.RouteStop(
            poiName     = "신도세기",
            address     = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            totalDistance = 1234,
            totalTime   = 631,
            totalCost   = 2500,
            isHome      = false,
            isWork      = true,
            isSaved     = false,
            isNoParking = true,
            chargerLocation = null,
            chargerAvailable = null,
            isB2B       = false,
            chargerVid  = null,
            isSelectPositive = null,
            isVisible   = true,
            isVisibleSurvey = true,
        ),
        isNight      = true,
        save         = {},
        charger      = {},
        noParking    = {},
        chargerSelect = { _, _, _ -> },
        close        = {},
        surveyGood   = {},
        surveyBad    = {},
    )

    /**
     * Sample built from flags for the screen file's previews: parking fills the charger chip's
     * text and id, and the stop is always visible.
     */
    @Composable
    internal fun CheckInPopupContentPreview(
        isNight: Boolean = false,
        isHome: Boolean = true,
        visibleSurvey: Boolean = true,
        saved: Boolean = true,
        parking: Boolean = false,
        noParking: Boolean = false,
        isB2B: Boolean = false,
    ) = CheckInPopupContent(
        modifier      = Modifier,
        routeStop     = RouteResult.RouteStop(
            poiName          = "신도세기",
            address          = "가상도 예시시 샘플구 예제로 1 샘플빌딩 2층",
            totalDistance    = 1234,
            totalTime        = 631,
            totalCost        = 2500,
            isHome           = isHome,
            isWork           = false,
            isSaved          = saved,
            isNoParking      = noParking,
            chargerLocation  = null,
            chargerAvailable = if (parking) "완속 45123123123대 불가능" else null,
            chargerVid       = if (parking) 123 else null,
            isB2B            = isB2B,
            isVisible        = true,
            isVisibleSurvey  = visibleSurvey,
            isSelectPositive = null,
        ),
        isNight       = isNight,
        save          = {},
        charger       = {},
        noParking     = {},
        chargerSelect = { _, _, _ -> },
        close         = {},
        surveyGood    = {},
        surveyBad     = {},
    )
}
