package drive.viewmodel

import androidx.compose.ui.unit.dp
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.lab.LaboratoryFeature.ProfileCarIcon
import app.map.CarIcon2
import app.map.TargetSize
import app.navi.settings2.NaviSettingRepository
import e60.ThemeMapper
import app.drive.model.DriveUIModel
import app.drive.model.ScreenAction2
import app.route2.NppPoi
import app.drive.theme2.ContextManager
import dlc.GpsIconSet
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.config.server.AppConfig
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.cruise.DriveEventType
import app.cruise.DriveGuideLogger
import app.blackbox.MapViewModel
import app.guidance.AlertDialogHelper
import app.guidance.GpsStatusUseCase
import app.guidance.HighwayPoiFlow
import app.guidance.MapScaleController
import app.guidance.MapScaleController2
import app.guidance.RouteGuideUseCase
import app.theme.ThemeType
import app.lab2.LaboratoryManager
import app.drive.usecase.CachedMesh
import app.drive.usecase.CancelRouteUseCase
import app.drive.usecase.DriveActionUseCase
import app.drive.usecase.GetDriveInfoUseCase
import app.drive.usecase.ResetDriveInfoUseCase
import app.drive.usecase.StopDriveUseCase
import app.geom.IntPoint
import app.navi.settings4.NaviSettingManager
import app.guidance.route.RouteUpdateUseCase

/**
 * Drive-screen ViewModel. It owns a map controller created in drive mode and also observes a
 * lifecycle.
 */
class DriveViewModel(
    private val contextManager: ContextManager,

    private val cachedMesh: CachedMesh,
    private val cancelRouteUseCase: CancelRouteUseCase,

    private val getDriveInfoUseCase: GetDriveInfoUseCase,
    private val routeUpdate: RouteUpdateUseCase,
    private val carInfo: NaviSettingManager,
    private val frontBlockViewMVI: MapScaleController2,

    private val mapScaleController: MapScaleController,
    private val gpsStatusUseCase: GpsStatusUseCase,
    private val routeGuideUseCase: RouteGuideUseCase,
    private val mapManager: AlertDialogHelper,
    private val stopDriveUseCase: StopDriveUseCase,

    private val resetDriveInfoUseCase: ResetDriveInfoUseCase,
    private val driveActionUseCase: DriveActionUseCase,
    private val measureMoveUseCase: HighwayPoiFlow,
    private val naviSettingRepository: NaviSettingRepository,

    private val labManager: LaboratoryManager,
) : ViewModel(), KoinComponent, DefaultLifecycleObserver {

    /**
     * Resolved from Koin on first use rather than passed in through the constructor.
     */
    private val analytics by inject<DriveGuideLogger>()

    /**
     * Null until updateThemeFromDrive has run at least once.
     */
    private val _thmeType = MutableStateFlow<ThemeType?>(null)

    /**
     * Uses the NORMAL map type in the foreground and switches to BASIC in the background.
     */
    val mapController = MapViewModel(
        MapControllerSettings(
            isDrive = true,
            mapTypeOnForeground = MapTypeRenfa.Type.NORMAL,
            mapTypeOnBackground = MapTypeRenfa.Type.BASIC
        ),
        mapManager,
        cachedMesh
    )

    /**
     * There is no replay or buffer, so emit suspends until current collectors receive the action,
     * and an action emitted with no collector is dropped.
     */
    private val _event = MutableSharedFlow<ScreenAction2>()

    /**
     * Stays 0 until safety mode starts.
     */
    private var driveStartTime: Long = 0

    /**
     * While null, the downloaded icon branch in updateCarIcon is skipped.
     */
    private var gpsIconSet: GpsIconSet? = null

    // Picks the car marker: route/indoor views first, then the profile image, character and
    // low-vision themes, a downloaded icon set, vehicle type, airport goal and finally the car colour.
    private suspend fun updateCarIcon(
        isGpsValid: Boolean,
        type: DriveUIModel.Type2?,
        isCompact: Boolean,
        theme: ThemeType,
        isNight: Boolean,
        goalPoi: NppPoi?
    ) {

        // Declared without initializers: each branch assigns only what it reads. The profile and
        // bitmap branches assign neither icon id.
        val gpsOnIcon: Int
        val gpsOffIcon: Int

        val gpsIconStyle: CarIcon2.Data.Style

        // Compact mode shrinks icons by 10%. For example, 70f becomes 63f, 80f x 92f becomes 72f x
        // 82.8f, and a 20.dp margin becomes 18.dp.
        val size = if (isCompact) 0.9f else 1f

        val isProfileActive = labManager.isActive(ProfileCarIcon)
        val kakaoProfileImageUrl = naviSettingRepository.kakaoProfileImageUrl

        val bitmap = gpsIconSet

        // This is true only for car type value 6, and never under U_PLUS_FLAVOR.
        val isBike = carInfo.getCarType().value == 6 && !AppConfig.U_PLUS_FLAVOR
        // This is false when the goal, its location or its name is null, because of the == true
        // check. The match is a substring test against the localized airport label, and it is
        // never true under U_PLUS_FLAVOR.
        val isUplus = (goalPoi?.location?.name?.contains(contextManager.getString(R.string.map_car_icon_label_airport)) == true) && !AppConfig.U_PLUS_FLAVOR

        val isTruck = carInfo.isTruckOn()

        // Branches are checked top to bottom and the first match wins. Route and indoor views
        // override every theme, the profile image overrides character themes, and bike is tested
        // before truck, so bike wins when both hold.
        when {
            // The same id is passed for on and off, so losing GPS never changes this marker. The
            // size is fixed at 75 and is not scaled by size.
            type is DriveUIModel.Type2.Drive.DriveFullRoute || type is DriveUIModel.Type2.Drive.DriveSectionInfo -> {
                gpsOnIcon = DrawableIds.ic_map_location_1
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(75f, 75f),
                    iconMargin = 8.dp,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOnIcon,
                    isShowDirection = false
                )
            }

            // The same id is used for on and off, and the fixed 122 size ignores compact mode.
            // isShowDirection is left at its default here.
            type is DriveUIModel.Type2.Indoor -> {
                gpsOnIcon = DrawableIds.navi_car_indoor
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(122f, 122f),
                    iconMargin = 8.dp,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOnIcon
                )
            }

            // This needs both the lab flag and a non-null URL. With a null URL the selection falls
            // through to the themes. No off-state icon exists for this style.
            isProfileActive && kakaoProfileImageUrl != null -> {
                gpsIconStyle = CarIcon2.Data.Style.UrlStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(80f * size, 80f * size),
                    iconMargin = 8.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconUrl = kakaoProfileImageUrl,
                    type = CarIcon2.Data.Style.UrlStyle.Type2.PROFILE
                )
            }

            theme is ThemeType.Character.Lovelyapeach -> {
                gpsOnIcon = DrawableIds.ic_lovelyapeach_on
                gpsOffIcon = DrawableIds.ic_lovelyapeach_off
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(70f * size, 70f * size),
                    iconMargin = 14.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon
                )
            }

            theme is ThemeType.Character.Choonsik -> {
                gpsOnIcon = DrawableIds.ic_choonsik_on
                gpsOffIcon = DrawableIds.ic_choonsik_off
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(70f * size, 70f * size),
                    iconMargin = 14.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon
                )
            }

            theme is ThemeType.Character.Jordy -> {
                gpsOnIcon = DrawableIds.ic_jordy_01
                gpsOffIcon = DrawableIds.ic_jordy_02
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(70f * size, 70f * size),
                    iconMargin = 14.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon
                )
            }

            theme is ThemeType.LowVision -> {
                gpsOnIcon = DrawableIds.ic_car_low_vision
                gpsOffIcon = DrawableIds.ic_car_low_vision_off
                // The margin is widened by 1.2: 12.dp becomes 14.4.dp at full size and about
                // 12.96.dp in compact mode.
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(72f * size, 72f * size),
                    iconMargin = 12.dp * 1.2f * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon
                )

            }

            // Both lists must be non-empty, otherwise this falls through to vehicle type. Only the
            // first entry of each list is used.
            bitmap != null && bitmap.gpsOnIconList.isNotEmpty() && bitmap.gpsOffIconList.isNotEmpty() -> {

                gpsIconStyle = CarIcon2.Data.Style.BitmapStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(80f * size, 92f * size),
                    iconMargin = 20.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    gpsOnIconList = bitmap.gpsOnIconList.first(),
                    gpsOffIconList = bitmap.gpsOffIconList.first()
                )
            }

            isBike -> {
                gpsOnIcon = DrawableIds.ic_bike_on
                gpsOffIcon = DrawableIds.ic_bike_off
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(70f * size, 70f * size),
                    iconMargin = 8.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon
                )

            }

            isTruck -> {
                gpsOnIcon = DrawableIds.ic_car_on_truck
                gpsOffIcon = DrawableIds.ic_car_off_truck
                // The target size is fixed at 60 x 70 and ignores compact mode, while the margin
                // still scales.
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(60f, 70f),
                    iconMargin = 8.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon
                )
            }

            isUplus -> {
                gpsOnIcon = DrawableIds.ic_airport_on
                gpsOffIcon = DrawableIds.ic_airport_off
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(60f * size, 70f * size),
                    iconMargin = 8.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon
                )
            }

            theme is ThemeType.MyCar.Red -> {
                // The on icon follows the colour and day/night setting, while the off icon is the
                // shared default for that time of day.
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_red_n
                else
                    DrawableIds.icon_mycar_red_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(60f * size, 60f * size),
                    iconMargin = 12.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon,
                    isShowDirection = false
                )
            }

            theme is ThemeType.MyCar.Yellow -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_yellow_n
                else
                    DrawableIds.icon_mycar_yellow_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(60f * size, 60f * size),
                    iconMargin = 12.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon,
                    isShowDirection = false
                )
            }

            theme is ThemeType.MyCar.Orange -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_orange_n
                else
                    DrawableIds.icon_mycar_orange_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(60f * size, 60f * size),
                    iconMargin = 12.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon,
                    isShowDirection = false
                )
            }

            theme is ThemeType.MyCar.Purple -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_purple_n
                else
                    DrawableIds.icon_mycar_purple_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(60f * size, 60f * size),
                    iconMargin = 12.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon,
                    isShowDirection = false
                )
            }

            theme is ThemeType.MyCar.Green -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_green_n
                else
                    DrawableIds.icon_mycar_green_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(60f * size, 60f * size),
                    iconMargin = 12.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon,
                    isShowDirection = false
                )
            }

            theme is ThemeType.MyCar.Black -> {
                gpsOnIcon = if (isNight)
                    DrawableIds.icon_mycar_black_n
                else
                    DrawableIds.icon_mycar_black_d
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(60f * size, 60f * size),
                    iconMargin = 12.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon,
                    isShowDirection = false
                )
            }

            else -> {
                // This fallback is also reached by the MyCar colours not matched above and by
                // character themes without their own branch.
                gpsOnIcon = if (isNight)
                    DrawableIds.ic_car_on_default_night
                else
                    DrawableIds.ic_car_on_default_day
                gpsOffIcon = if (isNight)
                    DrawableIds.ic_car_off_default_night
                else
                    DrawableIds.ic_car_off_default_day
                gpsIconStyle = CarIcon2.Data.Style.DrawableStyle(
                    isGpsValid = isGpsValid,
                    iconTargetSize = TargetSize(60f * size, 60f * size),
                    iconMargin = 12.dp * size,
                    iconMapPoint = IntPoint(0, 0),
                    iconIdOn = gpsOnIcon,
                    iconIdOff = gpsOffIcon,
                    isShowDirection = false
                )
            }
        }

        // The style is written once, after selection, so the map never sees a partially chosen
        // icon.
        mapController.carIconRes = gpsIconStyle
    }

}
