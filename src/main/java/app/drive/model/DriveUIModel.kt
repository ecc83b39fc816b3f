/*
 * Holds one immutable snapshot of everything the driving screen can show: route guidance, lanes,
 * speed, buttons, search results, indoor parking panels, dialogs and more. Each part is its own
 * state object, alongside a screen mode tag and night and theme flags. The mode tag, Type2, is a
 * sealed hierarchy that groups screen modes into Drive, Indoor and Safety families, plus the
 * standalone None and Preview modes. EMPTY gives a starting snapshot in mode None, and further
 * snapshots can be derived with the data class copy(), which keeps every field it is not given.
 */
package app.drive.model

import advice.Advice
import app.blackbox.DialogState
import app.poi.model.CctvData
import app.drive.emergency.EmergencyUiModel
import app.drive.fin.FinUIModel
import app.drive.highway.HighwayUIModel
import app.drive.marker.MarkerListUIModel
import app.drive.seasonal.SeasonalUiModel
import app.drive.section.DriveSectionUiModel
import app.drive.settings.DriveSettingsState
import app.drive.sign.SignStyle
import app.drive.speed.SpeedUIModel
import app.drive.toast.ToastMessages
import app.state2.CodeState
import app.state2.LaneState
import app.navigation5.Guidance
import app.navigation.guidance2.GuidanceState
import app.navigation9.JunctionState
import app.navigation.state.ActiveState
import app.navigation.state.TeltevioState
import app.navigation.state.ModeState
import app.navigation.state.RoadEventState
import app.navigation.state.SearchState
import app.navigation.state.ToggleState
import app.navigation.state.TrafficLightState
import app.parking.state3.FloorListState
import app.parking.state3.FloorState
import app.parking.state3.InOutStatusState
import app.parking.state3.IndoorInfoState
import app.parking.state3.ParkingLocationState
import app.parking.state3.ParkingLotFloorState
import app.parking.state3.ParkingLotState
import app.parking.state3.ParkingPassState
import app.progress.BottomProgressState
import app.progress.SafetyBottomUIModel
import app.routes.RouteTabState
import app.search.state.Availability
import app.search.state.SearchState as SearchListState
import app.theme.ThemeType
import nav.caricon.CarIconState
import routing.result.RouteResult
import rg.model.RgUiState

/**
 * Generated equals and hashCode compare every constructor property, so two snapshots are equal
 * only when all of their parts are equal, and changing any single part produces an unequal object.
 */
data class DriveUIModel(
    val type: Type2,
    val isNight: Boolean,
    val isMelneNoOn : Boolean,
    val themeType: ThemeType,
    val rgUIModel:  RgUiState,
    val bottomUIModel: BottomProgressState,
    val safetyBottomUIModel: SafetyBottomUIModel,
    val centerDirectionUIModel: Guidance,
    val jcUIModel: JunctionState,
    val speedUIModel: SpeedUIModel,
    val laneUIModel:LaneState,
    val hipassUIModel: CodeState,
    val signUIModel: SignStyle,
    val fullRouteUIModel: RouteTabState,
    val sectionInfoUIModel: DriveSectionUiModel,
    val settingUIModel: DriveSettingsState,
    val highwayUIModel : HighwayUIModel,
    val blackBoxBtnUIModel: ToggleState,
    val topBirdBtnUIModel: ModeState,
    val trafficBtnUIModel: ActiveState,
    val yugoUIModel: RoadEventState,
    val toastMessages: ToastMessages,
    val searchCategoryUIModel : SearchState,
    val searchListUIModel : SearchListState,
    val cctvUiModelTop : CctvData,
    val mapAnchorUIModel: CarIconState,
    val teltevioUIModel : TeltevioState,
    val citsUIModel : TrafficLightState,
    val checkInUIModel: RouteResult,
    val indoorUIModel: ParkingPassState,
    val indoorFloorUIModel: FloorListState,
    val indoorInfoUIModel: ParkingLotFloorState,
    val indoorLoadingUIModel: ParkingLotState,
    val indoorSearchUIModel : FloorState,
    val indoorSearchBtnUIModel : InOutStatusState,
    val indoorBottomUIModel : ParkingLocationState,
    val indoorParkingGuideUIModel : IndoorInfoState,
    val hudUIModel : GuidanceState,
    val commonDialogUIModel: DialogState,
    val finUIModel : FinUIModel,
    val searchRefreshUIModel: Availability,
    val markerListUIModel: MarkerListUIModel,
    val emergencyUIModel : EmergencyUiModel,
    val parkingTooltipUIModel : Advice,
    val seasonalUIModel : SeasonalUiModel
) {

    // This is computed from type on each access rather than stored. Because it sits in the class
    // body, it is left out of the generated equals, hashCode, copy and toString. It is true for
    // Type2.Preview only, and false for every Drive, Indoor, Safety or None mode.
    val isPreview: Boolean get() = type is Type2.Preview

    // Because the class is sealed, its direct subclasses must live in this module and package, so
    // a when over type can be exhaustive without an else branch. Testing the family class, for
    // example type is Type2.Indoor, matches every mode nested in that family.
    sealed class Type2 {
        /**
         * A data object gets equals and hashCode by type, so any reference to None compares equal,
         * even one produced by deserialization.
         */
        data object None : Type2() {
            /**
             * This replaces the data object default, which would print just None, with a dotted
             * path; every variant below follows the same pattern.
             */
            override fun toString(): String = "Type.None"
        }

        /**
         * Seven modes make up this family, so a check for type is Type2.Drive is true for any one
         * of them.
         */
        sealed class Drive : Type2() {
            data object DriveDefault : Drive() {
                /**
                 * The printed name drops the Drive prefix of the object name, so DriveDefault
                 * prints as Type.Drive.Default.
                 */
                override fun toString(): String = "Type.Drive.Default"
            }
            data object DriveFullRoute : Drive() {
                override fun toString(): String = "Type.Drive.FullRoute"
            }
            data object DriveSearch : Drive() {
                override fun toString(): String = "Type.Drive.Search"
            }
            data object DrivePanning : Drive() {
                override fun toString(): String = "Type.Drive.Panning"
            }
            data object DriveSectionInfo : Drive() {
                override fun toString(): String = "Type.Drive.SectionInfo"
            }
            data object DriveHud : Drive() {
                /**
                 * Similarly, DriveHud prints as Type.Drive.Hud.
                 */
                override fun toString(): String = "Type.Drive.Hud"
            }
            data object DriveDetail : Drive() {
                override fun toString(): String = "Type.Drive.Detail"
            }
        }

        /**
         * Route preview: positions come from the route calculator instead of the guidance.
         */
        data object Preview : Type2() {
            /**
             * This is the only mode for which isPreview returns true.
             */
            override fun toString(): String = "Type.Preview"
        }

        /**
         * Three modes make up this family: default, panning and parking.
         */
        sealed class Indoor : Type2() {
            data object IndoorDefault : Indoor() {
                override fun toString(): String = "Type.Indoor.Default"
            }
            data object IndoorPanning : Indoor() {
                override fun toString(): String = "Type.Indoor.Panning"
            }
            data object IndoorParking : Indoor() {
                /**
                 * IndoorParking prints as Type.Indoor.Parking, with the Indoor prefix removed as
                 * in the other families.
                 */
                override fun toString(): String = "Type.Indoor.Parking"
            }
        }

        /**
         * Three modes make up this family: default, search and panning.
         */
        sealed class Safety : Type2() {
            data object SafetyDefault : Safety() {
                override fun toString(): String = "Type.Safety.Default"
            }
            data object SafetySearch : Safety() {
                override fun toString(): String = "Type.Safety.Search"
            }
            data object SafetyPanning : Safety() {
                /**
                 * SafetyPanning prints as Type.Safety.Panning.
                 */
                override fun toString(): String = "Type.Safety.Panning"
            }
        }
    }

    // EMPTY is a single shared instance, created when the companion object is first accessed.
    companion object {
        /**
         * The snapshot starts in mode None with night mode and isMelneNoOn off. Each part takes a
         * named empty, default or inactive value from its own type, except safetyBottomUIModel,
         * which is built directly with false. Since every field is a val, code holding this
         * instance cannot reassign its fields; a snapshot with different values has to be made
         * with copy().
         */
        val EMPTY = DriveUIModel(
            type = Type2.None,
            isNight = false,
            isMelneNoOn = false,
            themeType = ThemeType.ThemeTypeDefault,
            rgUIModel = RgUiState.Empty,
            bottomUIModel = BottomProgressState.Empty,
            safetyBottomUIModel = SafetyBottomUIModel(false),
            centerDirectionUIModel = Guidance.Empty,
            jcUIModel = JunctionState.Empty,
            speedUIModel = SpeedUIModel.SpeedUIModelDefault,
            laneUIModel = LaneState.EmptyLane,
            hipassUIModel = CodeState.EmptyCodes,
            signUIModel = SignStyle.SignUIModelDefault,
            fullRouteUIModel = RouteTabState.EmptyRouteTabState,
            sectionInfoUIModel = DriveSectionUiModel.SectionInfoUIModelDefault,
            settingUIModel = DriveSettingsState.SettingsEmpty,
            highwayUIModel = HighwayUIModel.HighwayUIModelDefault,
            blackBoxBtnUIModel = ToggleState.InactiveToggleState,
            topBirdBtnUIModel = ModeState.Empty,
            trafficBtnUIModel = ActiveState.Empty,
            yugoUIModel = RoadEventState.Empty,
            toastMessages = ToastMessages.empty,
            searchCategoryUIModel = SearchState.Empty,
            searchListUIModel = SearchListState.Empty,
            cctvUiModelTop = CctvData.CctvIdleState,
            mapAnchorUIModel = CarIconState.CarIconEmpty,
            teltevioUIModel = TeltevioState.EmptyTeltevio,
            citsUIModel = TrafficLightState.EmptyTrafficLight,
            checkInUIModel = RouteResult.EmptyRoute,
            indoorUIModel = ParkingPassState.Empty,
            indoorFloorUIModel = FloorListState.FloorListEmpty,
            indoorInfoUIModel = ParkingLotFloorState.ParkingLotFloorEmpty,
            indoorLoadingUIModel = ParkingLotState.ParkingLotEmpty,
            indoorSearchUIModel = FloorState.Empty,
            indoorSearchBtnUIModel = InOutStatusState.Empty,
            indoorBottomUIModel = ParkingLocationState.ParkingLocationEmpty,
            indoorParkingGuideUIModel = IndoorInfoState.Empty,
            hudUIModel = GuidanceState.GuidanceEmpty,
            commonDialogUIModel = DialogState.EmptyState,
            finUIModel = FinUIModel.EMPTY,
            searchRefreshUIModel = Availability.Inactive,
            markerListUIModel = MarkerListUIModel.Empty,
            emergencyUIModel = EmergencyUiModel.EmergencyActive,
            parkingTooltipUIModel = Advice.Empty,
            seasonalUIModel = SeasonalUiModel.SeasonUiModelNone
        )
    }

}
