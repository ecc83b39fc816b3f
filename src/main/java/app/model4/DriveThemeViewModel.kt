/*
 * Builds one of three settings lists (drive themes, map font sizes or map scale ratios), chosen by
 * the ReportType passed to fetchData, and applies the item the user taps. Each list is published
 * through state as a NorleLixContent. Its SuccessState groups carry a click handler that writes
 * the choice to NaviSettingRepository, uploads user settings, rebuilds the list and logs an
 * analytics event. One-shot popups and toasts go out through event. mapSettingState carries camera
 * mode, scale ratio, font size and anchor once onMapReady has been called, and for
 * ParcelableTypeTwo only after setMapAnchor as well. Building flatness is forced in fetchData in
 * bird view and restored from the stored 3D-building setting in onCleared.
 */
package app.model4

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import analytics2.AnalyticsLogger
import app.car3.SimulNavigator
import app.config.server.AppConfig
import app.data.api.AccountRepository2
import app.design.DrawableResources
import app.geom.FloatPoint
import app.lab.Anchor
import app.lab.DriveTheme
import app.lab.MapFontSize
import app.lab.MapScaleRatio
import app.lab.NaviSpecialDriveTheme
import app.lab.convertSpecialDriveTheme
import app.mapsetting.NorleLixState
import app.mapsetting.DriveSideEffect
import app.mapsetting.MapState
import app.mapsetting.ReportType
import app.navi.route.NaviSettings
import app.navi.setting.UserEnvUpdater
import app.navi.settings2.NaviSettingRepository
import app.resources4.DrawableIds
import app.resources4.StringResourceIds
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

/**
 * Reads and writes settings directly on NaviSettingRepository, so every list it builds reflects
 * the values stored at build time. userRepository is consulted only for which special drive themes
 * the account can use.
 */
class DriveThemeViewModel(
    private val appContext: Application,
    private val naviSettingRepository: NaviSettingRepository,
    private val userRepository: AccountRepository2,
    private val uploadUserSettingsUseCase: UserEnvUpdater,
    private val baseLogger: AnalyticsLogger
) : AndroidViewModel(appContext) {

    /**
     * Starts as EmptyNorleLixState. Every loader replaces the whole value rather than editing it,
     * so the last loader to run decides what is shown.
     */
    private val mutableState = MutableStateFlow<NorleLixState>(NorleLixState.EmptyNorleLixState)
    val state: StateFlow<NorleLixState> = mutableState.asStateFlow()

    /**
     * Created without replay or buffer, so emit suspends until every current collector takes the
     * effect, and an effect emitted while nothing collects is dropped.
     */
    private val mutableEvent = MutableSharedFlow<DriveSideEffect>()
    val event = mutableEvent.asSharedFlow()

    /**
     * Stays MapState.Empty until updateMapSettingState first runs, which needs onMapReady to have
     * been called.
     */
    private val mutableMapSettingState = MutableStateFlow<MapState>(MapState.Empty)
    val mapSettingState: StateFlow<MapState> = mutableMapSettingState.asStateFlow()

    // init 中合并 mapReady & mapAnchor，按 reportType 调用 updateMapSettingState()
    private var reportType: ReportType? = null
    /**
     * Only onMapReady sets this to true. As a StateFlow it does not emit when set to true again,
     * so a second onMapReady call does not rerun the combine block, even with a different type.
     */
    private val mapReady = MutableStateFlow(false)
    /**
     * Null until setMapAnchor. Each assignment of a point not equal to the current one re-triggers
     * the combine block and is copied into mapSettingState.
     */
    private val mutableMapAnchor = MutableStateFlow<FloatPoint?>(null)

    init {
        // reportType is a plain field read inside the block, not a flow, so changing it alone
        // triggers nothing. Example: onMapReady(ParcelableTypeTwo) with no anchor yet leaves
        // mapSettingState Empty; a later setMapAnchor(37.5f, 127.0f) re-emits and publishes Data
        // with that anchor. ParcelableTypeOne and DriveThemeType publish as soon as the map is
        // ready.
        combine(mapReady, mutableMapAnchor) { isReady, mapAnchor ->
            if (reportType is ReportType.ParcelableTypeTwo && isReady && mapAnchor != null) {
                // 这里还需要 mapAnchor 不为 null
                updateMapSettingState(false)
            } else if (reportType is ReportType.ParcelableTypeOne && isReady) {
                updateMapSettingState(false)
            } else if (reportType is ReportType.DriveThemeType && isReady) {
                updateMapSettingState(false)
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Returns the launched Job. Only the three listed types load a list. Any other ReportType
     * leaves state untouched but still goes through the bird-view check below.
     */
    fun fetchData(type: ReportType) = viewModelScope.launch {
        when (type) {
            is ReportType.ParcelableTypeTwo -> loadMapScaleRatioList()
            is ReportType.ParcelableTypeOne -> loadMapFontSizeList()
            is ReportType.DriveThemeType -> {
                // Passes true so that the special-theme lookup asks userRepository with refresh
                // requested. The click path passes false instead.
                loadThemeState(true)
                // 페이지 오픈 시 '신규' 삭제
                naviSettingRepository.hasNewInDriveTheme = false
            }
            else -> {}
        }

        // Paired with onCleared, which undoes this from mapCameraBuilding3d when the camera mode
        // is Bird.
        if (naviSettingRepository.mapCameraMode == Anchor.Bird) {
            // flatten buildings in bird view while this screen is open
            SimulNavigator.setBuildingFlat(true)
        }

    }

    /**
     * Sets reportType before mapReady so that the combine block, which runs when mapReady changes,
     * already sees the type when it decides whether to publish.
     */
    fun onMapReady(type: ReportType) {
        reportType = type
        mapReady.value = true
    }

    fun setMapAnchor(latitude: Float, longitude: Float) {
        mutableMapAnchor.value = FloatPoint(latitude, longitude)
    }

    override fun onCleared() {
        super.onCleared()
        // map setting 화면 밖으로 나갈때 기존 설정값을 유지하도록 初始化
        if (naviSettingRepository.mapCameraMode == Anchor.Bird) {
            // Passes the inverse of mapCameraBuilding3d, so with 3D buildings enabled the flat
            // flag is turned off again.
            SimulNavigator.setBuildingFlat(!naviSettingRepository.mapCameraBuilding3d)
        }
    }

    /**
     * Publishes in up to three steps. First a header with an empty list, then the basic and color
     * groups with a LoadingState placeholder between them, and finally (outside U_PLUS_FLAVOR) the
     * full list from buildDriveThemeItems, with the special-theme group in the placeholder's slot.
     * All isSelected flags compare against the theme read once at the top.
     */
    private suspend fun loadThemeState(needToRefresh: Boolean) {
        val selectedDriveTheme = naviSettingRepository.driveTheme
        // The empty list lets the title and selected theme appear before any item groups are
        // built.
        mutableState.update {
            NorleLixState.NorleLixContent(
                ReportType.DriveThemeType,
                appContext.getString(StringResourceIds.more_navi_drive_theme),
                selectedDriveTheme,
                emptyList()
            )
        }

        // Item keys must equal DriveTheme constant names, because onClickDriveTheme turns them
        // back into themes with DriveTheme.valueOf. A mismatch would throw
        // IllegalArgumentException there.
        val basicGroup = NorleLixState.NorleLixContent.NorleLixItemState.SuccessState(
            appContext.getString(StringResourceIds.more_map_drive_theme_basic_title),
            listOf(
                MapListItem(
                    "Basic",
                    DrawableIds.ic_40_drive_theme_basic,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_basic),
                    appContext.getString(StringResourceIds.more_map_drive_theme_basic_desc),
                    selectedDriveTheme == DriveTheme.Basic
                ),
                MapListItem(
                    "Accessible_LowVision",
                    DrawableIds.img_theme_lowvision,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_low_vision),
                    appContext.getString(StringResourceIds.more_map_drive_theme_low_vision_desc),
                    selectedDriveTheme == DriveTheme.Accessible_LowVision
                )
            ),
            ::onClickDriveTheme
        )

        // Color items pass no description and no status, so those parameters take MapListItem's
        // defaults.
        val colorGroup = NorleLixState.NorleLixContent.NorleLixItemState.SuccessState(
            appContext.getString(StringResourceIds.more_map_drive_theme_color_title),
            listOf(
                MapListItem(
                    "Color_Red",
                    DrawableIds.ic_40_drive_theme_red,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_red),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Red
                ),
                MapListItem(
                    "Color_Orange",
                    DrawableIds.ic_40_drive_theme_orange,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_orange),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Orange
                ),
                MapListItem(
                    "Color_Yellow",
                    DrawableIds.ic_40_drive_theme_yellow,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_yellow),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Yellow
                ),
                MapListItem(
                    "Color_Green",
                    DrawableIds.ic_40_drive_theme_green,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_green),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Green
                ),
                MapListItem(
                    "Color_Purple",
                    DrawableIds.ic_40_drive_theme_purple,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_purple),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Purple
                ),
                MapListItem(
                    "Color_Black",
                    DrawableIds.ic_40_drive_theme_black,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_black),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Black
                )
            ),
            ::onClickDriveTheme
        )

        mutableState.update {
            NorleLixState.NorleLixContent(
                ReportType.DriveThemeType,
                appContext.getString(StringResourceIds.more_navi_drive_theme),
                selectedDriveTheme,
                buildList {
                    add(basicGroup)
                    // Under U_PLUS_FLAVOR no placeholder is added and no server lookup follows, so
                    // this two-group list is final.
                    if (!AppConfig.U_PLUS_FLAVOR) {
                        // Holds the middle slot until buildDriveThemeItems replaces the whole
                        // list, putting the special-theme group in this position.
                        add(NorleLixState.NorleLixContent.NorleLixItemState.LoadingState)
                    }
                    add(colorGroup)
                }
            )
        }


        if (!AppConfig.U_PLUS_FLAVOR) {
            // 서버에서 받은 캐릭터 주행 테마 정보로 목록을 다시 구성한다.
            buildDriveThemeItems(selectedDriveTheme, needToRefresh)
        }
    }

    /**
     * Rebuilds the basic and color groups itself and publishes a three-group list, so any change
     * to those groups must be made both here and in loadThemeState.
     */
    private suspend fun buildDriveThemeItems(selectedDriveTheme: DriveTheme, needToRefresh: Boolean) {
        val basicGroup = NorleLixState.NorleLixContent.NorleLixItemState.SuccessState(
            appContext.getString(StringResourceIds.more_map_drive_theme_basic_title),
            listOf(
                MapListItem(
                    "Basic",
                    DrawableIds.ic_40_drive_theme_basic,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_basic),
                    appContext.getString(StringResourceIds.more_map_drive_theme_basic_desc),
                    selectedDriveTheme == DriveTheme.Basic
                ),
                MapListItem(
                    "Accessible_LowVision",
                    DrawableIds.img_theme_lowvision,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_low_vision),
                    appContext.getString(StringResourceIds.more_map_drive_theme_low_vision_desc),
                    selectedDriveTheme == DriveTheme.Accessible_LowVision
                )
            ),
            ::onClickDriveTheme
        )

        val specialDriveThemes = DriveTheme.getSpecialDriveThemes()
        // Any failure other than cancellation is logged and treated as no available themes. The
        // special-theme group then ends up empty instead of the LoadingState placeholder staying
        // in place. CancellationException is rethrown so cancellation of viewModelScope still
        // stops the coroutine.
        val availableThemes = try {
            userRepository.specialDriveThemeAvailable(needToRefresh)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.printStackTrace(); Timber.e(e.toString()); emptyList()
        }

        val friendsGroup = NorleLixState.NorleLixContent.NorleLixItemState.SuccessState(
            appContext.getString(StringResourceIds.more_map_drive_theme_kakao_friends_title),
            specialDriveThemes.mapNotNull { driveTheme ->
                val code = driveTheme.convertSpecialDriveTheme()
                // Pairs each special theme with the server entry whose code matches its converted
                // code; themes the server does not list are dropped here. Example: if
                // getSpecialDriveThemes gives Friends_Jordi and Friends_LovelyApeach, and the
                // server lists only Jordi's code with status FAIL, the group holds one Jordi item
                // carrying FailStatus with that entry's themeGuideUrl.
                availableThemes.find { it.code == code }?.let { driveTheme to it }
            }.filter {
                // Entries marked NOT_EXPOSED, or with code NOT_DEFINED, are hidden even though the
                // server returned them.
                it.second.status != NaviSpecialDriveTheme.ThemeStatus.NOT_EXPOSED &&
                        it.second.code != NaviSpecialDriveTheme.ThemeCode.NOT_DEFINED
            }.map {
                // createMapListItem returns null for themes it has no item for, and filterNotNull
                // removes those. A special theme outside the three handled there therefore never
                // appears.
                createMapListItem(
                    it.first,
                    selectedDriveTheme,
                    when (it.second.status) {
                        NaviSpecialDriveTheme.ThemeStatus.OK -> MapListItem.Status2.OkStatus
                        // The guide URL travels inside the status, so onClickDriveTheme can hand
                        // it to the matching popup without another server call.
                        NaviSpecialDriveTheme.ThemeStatus.FAIL -> MapListItem.Status2.FailStatus(it.second.themeGuideUrl)
                        NaviSpecialDriveTheme.ThemeStatus.DEPRECATED -> MapListItem.Status2.DeprecatedStatus
                        NaviSpecialDriveTheme.ThemeStatus.NOT_EXPOSED -> MapListItem.Status2.NotExposedStatus
                    })
            }.filterNotNull(),
            ::onClickDriveTheme
        )

        val colorGroup = NorleLixState.NorleLixContent.NorleLixItemState.SuccessState(
            appContext.getString(StringResourceIds.more_map_drive_theme_color_title),
            listOf(
                MapListItem(
                    "Color_Red",
                    DrawableIds.ic_40_drive_theme_red,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_red),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Red
                ),
                MapListItem(
                    "Color_Orange",
                    DrawableIds.ic_40_drive_theme_orange,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_orange),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Orange
                ),
                MapListItem(
                    "Color_Yellow",
                    DrawableIds.ic_40_drive_theme_yellow,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_yellow),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Yellow
                ),
                MapListItem(
                    "Color_Green",
                    DrawableIds.ic_40_drive_theme_green,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_green),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Green
                ),
                MapListItem(
                    "Color_Purple",
                    DrawableIds.ic_40_drive_theme_purple,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_purple),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Purple
                ),
                MapListItem(
                    "Color_Black",
                    DrawableIds.ic_40_drive_theme_black,
                    appContext.getString(StringResourceIds.more_navi_drive_theme_black),
                    isSelected = selectedDriveTheme == DriveTheme.Color_Black
                )
            ),
            ::onClickDriveTheme
        )

        mutableState.update {
            NorleLixState.NorleLixContent(
                ReportType.DriveThemeType,
                appContext.getString(StringResourceIds.more_navi_drive_theme),
                selectedDriveTheme,
                buildList {
                    add(basicGroup)
                    add(friendsGroup)
                    add(colorGroup)
                }
            )
        }
    }

    /**
     * Writes locally first and then waits for the upload. If the upload throws, the local value
     * stays changed and the exception ends the calling coroutine, so the list reload and the
     * analytics call in onClickDriveTheme do not run.
     */
    private suspend fun applyDriveTheme(driveTheme: DriveTheme) {
        naviSettingRepository.driveTheme = driveTheme
        uploadUserSettingsUseCase().await()
    }

    private fun loadMapFontSizeList() {
        // Read only to fill the content's drive-theme field; the font-size selection itself comes
        // from mapFontSize.
        val selectedResource = naviSettingRepository.driveTheme

        val selectedFontSize = naviSettingRepository.mapFontSize
        mutableState.update {
            NorleLixState.NorleLixContent(
                ReportType.ParcelableTypeOne,
                appContext.getString(StringResourceIds.more_map_font_size_title),
                selectedResource,
                listOf(
                    NorleLixState.NorleLixContent.NorleLixItemState.SuccessState(
                        appContext.getString(StringResourceIds.more_map_font_size_sub_title),
                        MapFontSize.values().map {
                            // Keys are enum names, so onClickFontSizeItem can rebuild the value
                            // with MapFontSize.valueOf. The when has no else branch, so adding a
                            // MapFontSize constant fails compilation here until the new constant
                            // gets a title.
                            MapListItem(
                                it.name,
                                title = when (it) {
                                    MapFontSize.SMALL -> appContext.getString(StringResourceIds.more_map_font_size_small)
                                    MapFontSize.MEDIUM -> appContext.getString(StringResourceIds.more_map_font_size_medium)
                                    MapFontSize.LARGE -> appContext.getString(StringResourceIds.more_map_font_size_large)
                                },
                                isSelected = selectedFontSize == it
                            )
                        },
                        ::onClickFontSizeItem
                    )
                )
            )
        }

        // Applies the stored size's ratio each time the list is built. That includes every
        // font-size selection, since onClickFontSizeItem reloads this list.
        SimulNavigator.setPOIRatio(selectedFontSize.ratio)
    }

    /**
     * Builds one group with an item per MapScaleRatio constant and marks the stored one as
     * selected. Unlike the font-size list it does not call SimulNavigator; onClickScaleRatioItem
     * handles map updates itself.
     */
    private fun loadMapScaleRatioList() {
        val selectedScaleRatio = naviSettingRepository.mapScaleRatio
        mutableState.update {
            NorleLixState.NorleLixContent(
                ReportType.ParcelableTypeTwo,
                appContext.getString(StringResourceIds.more_map_scale_ratio_title),
                DriveTheme.Basic,
                listOf(
                    NorleLixState.NorleLixContent.NorleLixItemState.SuccessState(
                        appContext.getString(StringResourceIds.more_map_scale_ratio_sub_title),
                        MapScaleRatio.values().map {
                            MapListItem(
                                it.name,
                                title = when (it) {
                                    MapScaleRatio.SMALL -> appContext.getString(StringResourceIds.more_map_scale_ratio_small)
                                    MapScaleRatio.MEDIUM -> appContext.getString(StringResourceIds.more_map_scale_ratio_medium)
                                    MapScaleRatio.LARGE -> appContext.getString(StringResourceIds.more_map_scale_ratio_large)
                                },
                                isSelected = selectedScaleRatio == it
                            )
                        },
                        ::onClickScaleRatioItem
                    )
                )
            )
        }
    }

    /**
     * Looks up the chosen special theme in two answers from userRepository, first without refresh
     * and then with refresh. It selects that theme only when the first answer reports FAIL and the
     * second reports OK. Example: JORDY FAIL then JORDY OK sets Friends_Jordi and reloads the
     * list. OK in both answers, or a code missing from either, changes nothing. Both lookups run
     * even for ChoiceKind.NONE.
     */
    fun checkIfUserRegisterDriveTheme(registerType: ChoiceKind) = viewModelScope.launch {
        try {
            val offDrivingThemes = userRepository.specialDriveThemeAvailable(false)
            val onDrivingThemes = userRepository.specialDriveThemeAvailable(true)
            when (registerType) {
                ChoiceKind.JORDI -> {
                    val offJordiTheme = offDrivingThemes.find { it.code == NaviSpecialDriveTheme.ThemeCode.JORDY } ?: return@launch
                    val onJordiTheme = onDrivingThemes.find { it.code == NaviSpecialDriveTheme.ThemeCode.JORDY } ?: return@launch

                    val isJordyRegisterOff = offJordiTheme.status == NaviSpecialDriveTheme.ThemeStatus.FAIL
                    val isJordyRegisterOn = onJordiTheme.status == NaviSpecialDriveTheme.ThemeStatus.OK

                    if (isJordyRegisterOff && isJordyRegisterOn) {
                        naviSettingRepository.driveTheme = DriveTheme.Friends_Jordi
                        // The theme is written to the repository only. Unlike applyDriveTheme,
                        // this path does not call the settings upload.
                        loadThemeState(true)
                    }
                }

                ChoiceKind.CHOONSIK -> {
                    val offChunsikTheme = offDrivingThemes.find { it.code == NaviSpecialDriveTheme.ThemeCode.CHOONSIC } ?: return@launch
                    val onChunsikTheme = onDrivingThemes.find { it.code == NaviSpecialDriveTheme.ThemeCode.CHOONSIC } ?: return@launch

                    val isChonsikRegisterOff = offChunsikTheme.status == NaviSpecialDriveTheme.ThemeStatus.FAIL
                    val isChonsikRegisterOn = onChunsikTheme.status == NaviSpecialDriveTheme.ThemeStatus.OK

                    if (isChonsikRegisterOff && isChonsikRegisterOn) {
                        naviSettingRepository.driveTheme = DriveTheme.Friends_ChoonSik
                        loadThemeState(true)
                    }
                }

                ChoiceKind.NONE -> Unit
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Failures other than cancellation are logged and swallowed, so nothing is emitted to
            // event for them.
            e.printStackTrace(); Timber.e(e.toString())
        }
    }

    /**
     * Reads all three settings fresh from the repository, plus the current anchor, so it reflects
     * whatever the click handlers just stored. Copying an existing Data keeps any fields not
     * listed here; the first call builds Data from scratch. isAnimate is true only from the
     * scale-ratio click; the map-ready path passes false.
     */
    private fun updateMapSettingState(isAnimate: Boolean) {
        val cameraMode = naviSettingRepository.mapCameraMode
        val mapScaleRatio = naviSettingRepository.mapScaleRatio
        val mapFontSize = naviSettingRepository.mapFontSize
        mutableMapSettingState.update {
            if (it is MapState.Data) {
                it.copy(
                    mapCameraMode = cameraMode,
                    mapScaleRatio = mapScaleRatio,
                    mapFontSize = mapFontSize,
                    mapAnchor = mutableMapAnchor.value,
                    isAnimate = isAnimate
                )
            } else {
                MapState.Data(
                    mapCameraMode = cameraMode,
                    mapScaleRatio = mapScaleRatio,
                    mapFontSize = mapFontSize,
                    mapAnchor = mutableMapAnchor.value,
                    isAnimate = isAnimate
                )
            }
        }
        // Keeps the POI ratio in step with the stored font size every time map state is published.
        SimulNavigator.setPOIRatio(mapFontSize.ratio)
    }

    /**
     * Returns the Job. Tapping the already selected item does nothing, so no redundant upload or
     * analytics event is sent.
     */
    private fun onClickScaleRatioItem(mapListItem: MapListItem) = viewModelScope.launch {
        if (mapListItem.isSelected) return@launch
        MapScaleRatio.valueOf(mapListItem.key).also { scaleRatio ->
            naviSettingRepository.mapScaleRatio = scaleRatio
            loadMapScaleRatioList()
            // Runs after the repository write and before updateMapSettingState, so the map state
            // published next carries the new ratio with isAnimate true.
            NaviSettings.resetMapScale()
            updateMapSettingState(true)
            // The upload comes after the list and map state are updated. An upload failure leaves
            // them showing the new ratio and skips only the analytics event.
            uploadUserSettingsUseCase().await()
            baseLogger.sendMoreRouteGuideEvent(
                AnalyticsLogger.RouteGuideType.MAP_SCALE_RATIO_CHANGE,
                label = mapListItem.title
            )
        }
    }

    private fun onClickFontSizeItem(mapListItem: MapListItem) = viewModelScope.launch {
        if (mapListItem.isSelected) return@launch
        MapFontSize.valueOf(mapListItem.key).also { fontSize ->
            naviSettingRepository.mapFontSize = fontSize
            // Unlike the scale-ratio handler, the upload is awaited before the list reloads, so
            // the new selection and POI ratio appear only after it finishes. If it throws, neither
            // happens, although the repository already holds the new size.
            uploadUserSettingsUseCase().await()
            loadMapFontSizeList()
            baseLogger.sendMoreRouteGuideEvent(
                AnalyticsLogger.RouteGuideType.MAP_FONT_SIZE_CHANGE,
                label = mapListItem.title
            )
        }
    }

    /**
     * Only items with OkStatus fall through to apply the theme. FailStatus opens a sign-up popup
     * for ChoonSik or Jordi with the item's URL, and DeprecatedStatus shows a toast. Every other
     * status, and FailStatus for any other theme, returns without a change.
     */
    private fun onClickDriveTheme(mapListItem: MapListItem) = viewModelScope.launch {
        if (mapListItem.isSelected) return@launch
        // Throws IllegalArgumentException if the key is not a DriveTheme constant name; the keys
        // built in this class are chosen to match.
        val selectedDriveTheme = DriveTheme.valueOf(mapListItem.key)
        when (val status = mapListItem.status) {
            is MapListItem.Status2.OkStatus -> selectedDriveTheme
            is MapListItem.Status2.FailStatus -> {
                when (selectedDriveTheme) {
                    DriveTheme.Friends_ChoonSik -> {
                        mutableEvent.emit(DriveSideEffect.ShowNorleLixSignUpPopUp(status.url))
                        return@launch
                    }

                    DriveTheme.Friends_Jordi -> {
                        mutableEvent.emit(DriveSideEffect.ShowJordiPopUp(status.url))
                        return@launch
                    }

                    else -> return@launch
                }
            }

            is MapListItem.Status2.DeprecatedStatus -> {
                // 已停用的主题：提示后保持之前选择的主题
                mutableEvent.emit(DriveSideEffect.ShowToast("해당 주행 테마는 사용이 불가하여,\n이전 선택한 테마를 유지합니다."))
                return@launch
            }

            else -> {
                return@launch
            }
        }
        // Passes false to loadThemeState, unlike fetchData and the registration check, which pass
        // true.
        applyDriveTheme(selectedDriveTheme)
        loadThemeState(false)
        baseLogger.sendMoreRouteGuideEvent(
            AnalyticsLogger.RouteGuideType.DRIVING_THEME_CHANGE,
            label = mapListItem.title
        )
    }

    /**
     * Builds items only for Friends_ChoonSik, Friends_Jordi and Friends_LovelyApeach; every other
     * theme yields null and is filtered out by the caller. The keys match the DriveTheme names, as
     * valueOf in onClickDriveTheme needs.
     */
    private fun createMapListItem(
        driveTheme: DriveTheme,
        selectedDriveTheme: DriveTheme,
        status: MapListItem.Status2
    ): MapListItem? {
        return when (driveTheme) {
            DriveTheme.Friends_ChoonSik -> MapListItem(
                "Friends_ChoonSik",
                DrawableIds.img_theme_choonsik,
                appContext.getString(StringResourceIds.more_navi_drive_theme_choonsik),
                appContext.getString(StringResourceIds.more_map_drive_theme_kakao_friends_choonsik_desc),
                selectedDriveTheme == DriveTheme.Friends_ChoonSik,
                status
            )

            DriveTheme.Friends_Jordi -> MapListItem(
                "Friends_Jordi",
                DrawableResources.navi_img_theme_jordy,
                appContext.getString(StringResourceIds.more_navi_drive_theme_jordi),
                appContext.getString(StringResourceIds.more_map_drive_theme_kakao_friends_jordi_desc),
                selectedDriveTheme == DriveTheme.Friends_Jordi,
                status
            )

            DriveTheme.Friends_LovelyApeach -> MapListItem(
                "Friends_LovelyApeach",
                DrawableIds.img_theme_apeach,
                appContext.getString(StringResourceIds.more_navi_drive_theme_lovely_apeach),
                appContext.getString(StringResourceIds.more_map_drive_theme_kakao_friends_apeach_desc),
                selectedDriveTheme == DriveTheme.Friends_LovelyApeach,
                status
            )

            else -> null
        }
    }
}
