/*
 * Defines a closed hierarchy of events for the drive screens, with one nested sealed class for
 * each screen element, such as the traffic button, the route panel, the place view or the
 * settings. A handler can take any ScreenAction, narrow it to a group with a when, and then narrow
 * it to a single event. Because every group is sealed, the compiler rejects a when expression that
 * leaves a case out. Events without data are data objects, so each is one instance that prints by
 * name. Events with a payload are data classes, whose equality, hashing and copy use the listed
 * properties.
 */
package app.drive.model

import app.blackbox.DriveEvent
import app.drive.emergency.EmergencyUiModel
import app.guide.model.MapSeasonTheme
import app.indoor2.IndoorPlace
import app.map.pin.BannerState
import app.map.pin.MapPin
import app.navigation.model.RgInfo
import app.navigation.model.SectionInfo
import app.navigation.state.RoadEventState
import app.plugin.model.UserDriveTheme
import app.poi.model.PoiDetail
import app.routes.RouteTabState.RouteTabData.RouteItem
import app.search.state.SearchListOption
import app.theme.ThemeType
import com.brisavik.navi.component.ui.view.VideoPlayerException
import fullroute.SelectableOption

/**
 * Holds no state of its own; its subclasses have to sit in the same package and module, so the
 * groups below are its complete set of children.
 */
sealed class ScreenAction {
    sealed class TrafficAction : ScreenAction() {
        data object OnClickTrafficBtn : TrafficAction()
    }

    sealed class HighwayAction : ScreenAction() {
        data object OnClickHighwayBtn : HighwayAction()
    }

    sealed class YugoAction : ScreenAction() {
        /**
         * Accepts only the Filled state of RoadEventState, so this event cannot be built from any
         * other state of that type.
         */
        data class OnClickYugoBtn(val yugoUIModel: RoadEventState.Filled) : YugoAction()
    }

    sealed class TopBirdAction : ScreenAction() {
        data object OnClickTopBirdBtn : TopBirdAction()
    }

    sealed class ThemeAction : ScreenAction() {
        data class OnSelectTheme(val themeType: ThemeType) : ThemeAction()
        data object OnClickClose : ThemeAction()
        /**
         * Several groups reuse leaf names such as OnClickClose, OnClickMenu, OnDragging and
         * OnTimeOut. These are separate types, so a match has to name the enclosing group, as in
         * ThemeAction.OnClickClose.
         */
        data object OnCancelRoute : ThemeAction()
    }

    sealed class MenuAction : ScreenAction() {
        data object OnClickMenu : MenuAction()
        data object OnClickFinish : MenuAction()
    }

    sealed class SectionAction : ScreenAction() {
        data object OnClickSectionButton : SectionAction()
        data object OnClickStartButton : SectionAction()
        /**
         * Equality covers both the index and the card, so the same card at two positions counts as
         * two different events.
         */
        data class OnClickSectionCard(val index: Int, val card: RouteItem) : SectionAction()
        data class OnClickTab(val item: SelectableOption) : SectionAction()
        data object OnDraggingSectionCardList : SectionAction()
    }

    sealed class RgAction : ScreenAction() {
        data object OnDragging : RgAction()
        /**
         * OnClick and OnSwipe carry the same pair of fields and can only be told apart by their
         * type.
         */
        data class OnClick(val index: Int, val rgInfo: RgInfo) : RgAction()
        data class OnSwipe(val index: Int, val rgInfo: RgInfo) : RgAction()
    }

    sealed class BackAction : ScreenAction() {
        data class OnClickSectionItem(val index: Int, val npSectionInfo: SectionInfo) : BackAction()
        data object OnClickDriveStart : BackAction()
        data object OnClickBack : BackAction()
        data object OnDragging : BackAction()
    }

    sealed class ToastAction : ScreenAction() {
        data class OnClickToast(val toastType: DriveEvent) : ToastAction()
    }

    sealed class FlipAction : ScreenAction() {
        data class OnClickLock(val isLock: Boolean) : FlipAction()
        data object OnClickFlip : FlipAction()
        data object OnClickClose : FlipAction()
        data class OnClickTimeDisplay(val isArrivalTime: Boolean) : FlipAction()
    }

    sealed class SpeedAction : ScreenAction() {
        data object OnClickSpeed : SpeedAction()
    }

    sealed class LongPressAction : ScreenAction() {
        data object OnLongClick : LongPressAction()
    }

    sealed class CollapseAction : ScreenAction() {
        data object OnClickByCollapse : CollapseAction()
        data object OnClickCloseByExpand : CollapseAction()
    }

    sealed class FilterAction : ScreenAction() {
        data class OnClickItem(val poiDetail: PoiDetail) : FilterAction()
        data class OnClickVia(val poiDetail: PoiDetail) : FilterAction()
        data object OnClickSortType : FilterAction()
        data object OnClickFilterType : FilterAction()
        /**
         * Records the option together with the control that produced it, so one event type serves
         * search, filter and sort choices.
         */
        data class OnSelectSearchOption(val searchOption: SearchListOption, val from: SearchOptionFrom) :
            FilterAction() {
            /**
             * Each entry carries its own integer alongside its ordinal: SEARCH is 0, FILTER is 1
             * and SORT is 2. Today these match the ordinals, but reordering the entries would
             * change the ordinals and leave value as it is.
             */
            enum class SearchOptionFrom(val value: Int) {
                SEARCH(0),
                FILTER(1),
                SORT(2),
            }
        }

        data object OnSheetScrollChanged : FilterAction()
        data object OnListScrollChanged : FilterAction()

        data class OnClickGoal(val poiDetail: PoiDetail) : FilterAction()
        data class OnSelected(val poiDetail: PoiDetail) : FilterAction()
        data object OnClickSearchType : FilterAction()
    }

    sealed class PoiAction : ScreenAction() {
        data object Scrolling : PoiAction()
        data object Hide : PoiAction()
        data class OnClickItem(val poiDetail: PoiDetail) : PoiAction()
    }

    sealed class TooltipAction : ScreenAction() {
        data object OnClickTooltip : TooltipAction()
    }

    sealed class SeasonalAction : ScreenAction() {
        data class OnClickSeasonalBtn(val type: MapSeasonTheme) : SeasonalAction()
    }

    sealed class DragCloseAction : ScreenAction() {
        data object OnDragStart : DragCloseAction()
        data object OnClickClose : DragCloseAction()
    }

    sealed class EmergencyAction : ScreenAction() {
        data class OnClickEmergency(val uiModel: EmergencyUiModel) : EmergencyAction()
        /**
         * Takes the full RoadEventState rather than only Filled as YugoAction does, so a handler
         * here may be given a state that holds no filled data.
         */
        data class OnClickYugo(val uiModel: RoadEventState) : EmergencyAction()
        data object OnTimeOut : EmergencyAction()
    }

    sealed class RefreshAction : ScreenAction() {
        data object OnClickRefresh : RefreshAction()
    }

    sealed class ChargeSurveyAction : ScreenAction() {
        data object OnClickClose : ChargeSurveyAction()
        data object OnClickRegist : ChargeSurveyAction()
        data object OnClickRemove : ChargeSurveyAction()
        data object OnClickPositiveSurvey : ChargeSurveyAction()
        data object OnClickNegativeSurvey : ChargeSurveyAction()
        /**
         * Only vid is required; the two charger strings may be null, and equality treats a null
         * field as a distinct value.
         */
        data class OnClickCharge(val vid: String, val chargerLocation: String?, val chargerAvailable: String?) :
            ChargeSurveyAction()

        data object OnClickParkingLot : ChargeSurveyAction()
        data object OnClickCloseSurvey : ChargeSurveyAction()
    }

    sealed class PlaceAction : ScreenAction() {
        data object OnClickSafety : PlaceAction()
        data object OnClickMenu : PlaceAction()

        /**
         * OnClickPlace and OnClickGate share the same shape, a place plus a floor string, and
         * differ only by type.
         */
        data class OnClickPlace(val place: IndoorPlace, val floor: String) :
            PlaceAction()

        data class OnClickGate(val place: IndoorPlace, val floor: String) :
            PlaceAction()

        data object OnClickSearch : PlaceAction()
        data class OnClickFloor(val floor: String) : PlaceAction()
        data object OnClickTracking : PlaceAction()

        data object OnClickBanner : PlaceAction()
        data object OnClickParking : PlaceAction()
        data object OnClose : PlaceAction()
        data object OnClickFinish : PlaceAction()
    }

    sealed class SettingAction : ScreenAction() {
        /**
         * SettingAction nests three further sealed groups next to eight direct objects. An
         * exhaustive when over it therefore needs eleven branches, or nested whens inside the
         * subgroup branches.
         */
        sealed class VolumeChange : SettingAction() {
            /**
             * The Float carries no range check here, so any bounds have to be applied by whoever
             * builds or handles the event.
             */
            data class SetDeviceVolume(val value: Float) : VolumeChange()
            data class SetSoundVolume(val value: Float) : VolumeChange()
        }

        sealed class DriveSettingChange : SettingAction() {
            data class SetDriveCCTV(val value: Boolean) : DriveSettingChange()
            data class SetAutoRotate(val value: Boolean) : DriveSettingChange()
            data object ShowHUD : DriveSettingChange()
            data class SetDriveTraffic(val value: Boolean) : DriveSettingChange()
            /**
             * Night mode is modelled as three separate objects rather than one event with a
             * parameter, so each mode needs its own branch.
             */
            data object SetNightModeAuto : DriveSettingChange()
            data object SetNightModeAlways : DriveSettingChange()
            data object SetNightModeDisable : DriveSettingChange()

            /**
             * The status may be null, and the theme type is always present.
             */
            data class SetDriveTheme(val type: ThemeType, val status: UserDriveTheme.DriveStatus?) : DriveSettingChange()
        }

        sealed class MinimumModeChange : SettingAction() {
            data class MinimumMode(val value: Boolean) : MinimumModeChange()
            data class UseDucking(val value: Boolean) : MinimumModeChange()
        }

        data object HideRouteSetting : SettingAction()
        data object SoundVolumeSetting : SettingAction()
        data object ScreenRouteSetting : SettingAction()
        data object ReportError : SettingAction()
        data object AnotherRoute : SettingAction()
        data object NoticeArrive : SettingAction()
        data object FinishGuide : SettingAction()
        data object CancelFirstVia : SettingAction()
    }

    sealed class RoutePanelAction : ScreenAction() {
        data object OnTimeOut : RoutePanelAction()
        data object OnClickEstimateArea : RoutePanelAction()
        data object OnClickParking : RoutePanelAction()
        data object OnClickRefresh : RoutePanelAction()
        data object OnClickFullRoute : RoutePanelAction()
        data class OnClickCloseBottomDetail(val iconDetailModel: BannerState) : RoutePanelAction()
        /**
         * Carries the stream URL with the player's exception. Equality includes the exception
         * object, so two failures on the same URL are equal only if their exceptions compare
         * equal.
         */
        data class OnCCTVError(val url: String, val exception: VideoPlayerException) : RoutePanelAction()
        data class OnClickIcon(val iconModel: MapPin) : RoutePanelAction()
        data object OnClickMenu : RoutePanelAction()
        /**
         * OnClickMultiRoute and OnClickMultiRouteCard wrap the same model type. Only the event
         * type records which control was tapped.
         */
        data class OnClickMultiRoute(
            val model: BannerState.TrafficZamState.TrafficZamMultiRoute,
        ) : RoutePanelAction()

        data class OnClickMultiRouteCard(
            val model: BannerState.TrafficZamState.TrafficZamMultiRoute,
        ) : RoutePanelAction()

        data class OnClickYugoCard(val model: BannerState.YugoState.YugoEventContent) : RoutePanelAction()
        data class OnClickViaCard(val model: BannerState.NearbyPointState.NearbyPointContent) : RoutePanelAction()
        /**
         * Names the stop to delete by its integer order rather than by an object, so the handler
         * has to map that number back to a stop.
         */
        data class OnClickDeleteVia(val order: Int) : RoutePanelAction()
        /**
         * The word ByUserAction in these two names separates a user-driven collapse or expand from
         * other changes that this hierarchy does not model.
         */
        data object OnCollapseByUserAction : RoutePanelAction()
        data object OnExpandByUserAction : RoutePanelAction()
    }

    /**
     * Groups app-level navigation events. Like the other groups, these carry no payload and act as
     * signals only.
     */
    sealed class AppFlowAction : ScreenAction() {
        data object FinishApp : AppFlowAction()
        data object FinishDrive : AppFlowAction()
        data object OnClickBanner : AppFlowAction()
    }
}
