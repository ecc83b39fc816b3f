/*
 * Shows the car settings list and sends each tapped or toggled entry to a sub-screen, a view-model
 * update, an analytics event, or a result returned to the caller. Builder callbacks go into
 * onClickMenu and onToggleMenu. Option lists and map settings are pushed with pushForResult, and
 * their results come back through applyMenuSelection or applyMapSettingChange. The settings view
 * model is shared state: it observes this screen's lifecycle, supplies the template data and
 * current indices, and receives every change. Several paths end with setResult followed by finish,
 * so the caller receives a SettingsResult.
 */
package app.nearby

import android.graphics.Point
import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import analytics4.AutoAnalytics
import app.car.screens.SettingsListBuilder
import app.carmap.render.CarMapRenderer
import app.carmap.render.MapSurfaceListener
import app.jalvalin.DisplayFormatter
import app.jalvalin.toTrackerName
import app.drive.SettingsViewModel
import app.drive.usecase.GetDriveInfoUseCase
import app.logging2.AppLogger
import app.navi.res.CarListIds
import app.navi.res.StringRes
import app.template.DriveMode
import app.template.RouteMode
import app.template.SettingsOption as SettingMenuType
import navigation.state.SettingsResult
import navigation.state.SettingsSelectedResult
import org.koin.core.component.inject
import app.nearby.PoiSearchScreen as GasStationSearchScreen
import app.nearby.NearbyParkingScreen as ParkingSearchScreen

/**
 * @brief 自動車設定画面
 */
class CarSettingScreen(
    carContext: CarContext,
    private val settingType: DriveMode = DriveMode.DRIVE,
) : BaseScreen(carContext) {
    /**
     * Built once per screen, so the click and toggle handlers wired in init stay attached across
     * every onGetTemplate rebuild.
     */
    private val menuTemplate = SettingsListBuilder(carContext)

    /**
     * Injected lazily through Koin; it feeds the template and also observes this screen's
     * lifecycle.
     */
    private val settingsViewModel by inject<SettingsViewModel>()
    private val analytics by inject<AutoAnalytics>()
    private val routeRequester by inject<GetDriveInfoUseCase>()
    private val mapSurface by inject<CarMapRenderer>()

    init {
        // Both observers are added here and removed again in onDestroy, which ties the view
        // model's lifecycle callbacks to this screen.
        lifecycle.addObserver(this)
        lifecycle.addObserver(settingsViewModel)

        // Method references send the builder's click and toggle events into the handlers below.
        menuTemplate.setOnClickMenu(::onClickMenu)
        menuTemplate.setOnToggleMenu(::onToggleMenu)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Passes the constructor's mode, DRIVE by default, to the view model when the screen is
        // created.
        applySettingType()
        analytics.sendPageView(AutoAnalytics.AutoScreen.DIRECTION_SETTING)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Runs on every start, so the map mode is applied again whenever the renderer reports an
        // available surface.
        registerSurfaceListener()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Pushes the stored minimum-mode value back into the template state on each resume.
        settingsViewModel.setTemplateMinimumMode(settingsViewModel.getMinimumMode())
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(settingsViewModel)
    }

    override fun onGetTemplate(): Template {
        // Each build reads the view model's current template data into the same builder, so the
        // list reflects changes made since the last build.
        return menuTemplate.setTemplateData(settingsViewModel.templateData).build()
    }

    fun onClickMenu(type: SettingMenuType) {
        AppLogger.recordLog("$className.onClickMenu($type)")

        // Types not listed fall into the empty else branch and only produce the log line.
        when (type) {
            SettingMenuType.ROUTE_OPTION,
            SettingMenuType.VOICE_VOLUME,
            -> {
                // Both types open the same list screen; openOptionList picks the string array and
                // the initial index from the type.
                openOptionList(type)
            }

            SettingMenuType.NEARBY_SEARCH -> {
                openPlaceSearch()
            }

            SettingMenuType.MAP_SETTING -> {
                openMapSettings()
                // The analytics event is sent after the map menu has been pushed.
                analytics.sendEventMeta(
                    AutoAnalytics.AutoScreen.DIRECTION_SETTING,
                    AutoAnalytics.AutoScreenEvent.CLICK_MAP_SETTING,
                )
            }

            SettingMenuType.ERROR_REPORT -> {
                analytics.sendEventMeta(
                    AutoAnalytics.AutoScreen.DIRECTION_SETTING,
                    AutoAnalytics.AutoScreenEvent.CLICK_REPORT,
                )
                // エラー報告フラグを立てて設定画面を閉じる
                setResult(SettingsResult(isSnapShot = true))
                // The result set just before is what the caller's pushForResult callback receives
                // when this screen is popped.
                finish()
            }

            else -> {
            }
        }
    }

    fun onToggleMenu(
        type: SettingMenuType,
        isActive: Boolean,
    ) {
        AppLogger.recordLog("$className.onToggleMenu($type, $isActive)")

        // Only VOICE_MINIMUM is handled; other toggles are logged and ignored.
        when (type) {
            SettingMenuType.VOICE_MINIMUM -> {
                // The new state is saved first, and the analytics label is then derived from the
                // same isActive value.
                settingsViewModel.setMinimumMode(isActive)
                analytics.sendEventMeta(
                    AutoAnalytics.AutoScreen.DIRECTION_SETTING,
                    AutoAnalytics.AutoScreenEvent.CLICK_MIN_NAVIGATE,
                    clickLayer3 = AutoAnalytics.getMinModeMeta(isActive),
                )
            }

            else -> {
            }
        }
    }

    private fun openPlaceSearch() {
        // A failed use-case result, a null trip, or a null goal all give null here.
        val poi =
            routeRequester()
                .map {
                    it?.trip?.goal
                }.getOrNull()
        // A null at any step of the chain gives 0 for that axis, so a missing goal becomes
        // Point(0, 0).
        val loc =
            Point(
                poi?.location?.pos?.x?.toInt() ?: 0,
                poi?.location?.pos?.y?.toInt() ?: 0,
            )
        // The location is computed before the menu is pushed, so the parking entry uses the goal
        // as it was at that moment.
        screenManager
            .pushForResult(
                MenuScreen(
                    carContext,
                    carContext.getString(StringRes.car_settings_route_search_around),
                    listOf(
                        SelectMenuData(
                            carContext.getString(
                                StringRes.car_driving_gas_station_search_route_title,
                            ),
                        ) {
                            // The route search and the around search use one screen class and
                            // differ only in RouteMode.
                            GasStationSearchScreen(carContext, RouteMode.ROUTE)
                        },
                        SelectMenuData(
                            carContext.getString(
                                StringRes.car_driving_gas_station_search_around_title,
                            ),
                        ) {
                            GasStationSearchScreen(carContext, RouteMode.AROUND)
                        },
                        SelectMenuData(
                            carContext.getString(
                                StringRes.car_driving_search_parking_title,
                            ),
                        ) {
                            // The parking search receives the point computed above.
                            ParkingSearchScreen(carContext, loc)
                        },
                    ),
                ),
            ) { result ->
                if (result != null) {
                    // 案内終了の結果なら結果を返さずに閉じる
                    if ((result as? SettingsResult)?.isGuideEnd == true) {
                        // A guide-end result closes this screen without forwarding the result, so
                        // the caller's callback sees no result.
                        finish()
                    } else {
                        // Any other non-null result is passed up unchanged. A null result leaves
                        // this screen open.
                        setResult(result)
                        finish()
                    }
                }
            }
    }

    private fun openOptionList(type: SettingMenuType) {
        // The -1 values act as markers meaning no list was chosen; the guard below returns early
        // for any type other than the two handled.
        var menuId = -1
        var title = -1
        var selectedIndex = 0
        when (type) {
            SettingMenuType.ROUTE_OPTION -> {
                menuId = CarListIds.car_setting_route_option_list
                title = StringRes.car_settings_route_option
                // Route options open with -1 as the selected index, so no stored choice is passed.
                selectedIndex = -1
            }

            SettingMenuType.VOICE_VOLUME -> {
                menuId = CarListIds.car_setting_voice_volume_list
                title = StringRes.car_settings_voice_volume
                // The volume list opens at the index currently stored in the view model.
                selectedIndex = settingsViewModel.getVolumeSelectedIndex()
                analytics.sendEventMeta(
                    AutoAnalytics.AutoScreen.DIRECTION_SETTING,
                    AutoAnalytics.AutoScreenEvent.CLICK_SOUND_CHANGE,
                )
            }

            else -> {
            }
        }

        if (menuId == -1) return

        // The original type is passed along with the result, because the result alone does not say
        // which list produced it.
        screenManager
            .pushForResult(
                MapSettingScreen(
                    carContext,
                    carContext.getString(title),
                    list = carContext.resources.getStringArray(menuId).toList(),
                    selected = selectedIndex,
                ),
            ) { result ->
                applyMenuSelection(result, type)
            }
    }

    private fun openMapSettings() {
        // The page view is sent before the menu is pushed.
        analytics.sendPageView(AutoAnalytics.AutoScreen.DIRECTION_SETTING_MAP)
        // All three entries push MapSettingScreen and differ only in title, array, and current
        // index. The title later tells applyMapSettingChange which setting changed.
        screenManager
            .pushForResult(
                MenuScreen(
                    carContext,
                    carContext.getString(StringRes.car_settings_map),
                    listOf(
                        SelectMenuData(
                            carContext.getString(StringRes.car_setting_map_mode),
                        ) {
                            // This title string must match the one compared in
                            // applyMapSettingChange, or the selection is dropped.
                            MapSettingScreen(
                                carContext,
                                carContext.getString(StringRes.car_setting_map_mode),
                                list = carContext.resources.getStringArray(CarListIds.car_setting_map_mode_list).toList(),
                                selected = settingsViewModel.getMapCameraModeIndex(),
                            )
                        },
                        SelectMenuData(
                            carContext.getString(StringRes.car_setting_map_scale),
                            carContext.getString(StringRes.car_setting_map_scale_sub),
                        ) {
                            MapSettingScreen(
                                carContext,
                                carContext.getString(StringRes.car_setting_map_scale),
                                list = carContext.resources.getStringArray(CarListIds.car_setting_map_scale_list).toList(),
                                selected = settingsViewModel.getMapScaleRatioIndex(),
                            )
                        },
                        SelectMenuData(
                            carContext.getString(StringRes.car_setting_map_text_size),
                        ) {
                            MapSettingScreen(
                                carContext,
                                carContext.getString(StringRes.car_setting_map_text_size),
                                list = carContext.resources.getStringArray(CarListIds.car_setting_map_text_size_list).toList(),
                                selected = settingsViewModel.getMapFontSizeIndex(),
                            )
                        },
                    ),
                ),
            ) { result ->
                applyMapSettingChange(result)
            }
    }

    private fun registerSurfaceListener() {
        // The anonymous listener applies the map mode each time the renderer reports that a
        // surface is available.
        mapSurface.setSurfaceListener(
            object : MapSurfaceListener {
                override fun onSurfaceAvailable() {
                    applySurfaceMode()
                }
            },
        )
    }

    private fun applySurfaceMode() {
        mapSurface.setMode()
    }

    private fun applySettingType() {
        settingsViewModel.setSettingType(settingType)
    }

    private fun applyMenuSelection(
        result: Any?,
        type: SettingMenuType,
    ) {
        // Anything that is not a SettingsSelectedResult, including null, becomes -1 and is
        // ignored.
        val selectedResult = result as? SettingsSelectedResult
        val selected = selectedResult?.selectedIndex ?: -1
        if (selected == -1) {
            // Not result
        } else if (type == SettingMenuType.ROUTE_OPTION) {
            // The index is turned into display text once and used both for the analytics label
            // ("alter_route_" plus its tracker name) and for the result.
            val routeOptionText = DisplayFormatter.toRouteOptionWithIndex(selected)
            analytics.sendEventMeta(
                AutoAnalytics.AutoScreen.DIRECTION_SETTING,
                AutoAnalytics.AutoScreenEvent.CLICK_ALTER_ROUTE,
                clickLayer3 = "alter_route_${routeOptionText.toTrackerName()}",
            )
            // A route option closes the settings screen and returns its text. A volume choice, by
            // contrast, keeps this screen open.
            setResult(SettingsResult(routeOptionText))
            finish()
        } else if (type == SettingMenuType.VOICE_VOLUME) {
            analytics.sendEventMeta(
                AutoAnalytics.AutoScreen.DIRECTION_SETTING,
                AutoAnalytics.AutoScreenEvent.CLICK_VOLUME,
                clickLayer3 = AutoAnalytics.getVolumeMeta(selected),
            )
            // The volume is stored only after the event is sent, and there is no setResult or
            // finish on this path.
            settingsViewModel.setVolume(selected)
        }
    }

    private fun applyMapSettingChange(result: Any?) {
        // A result of the wrong type returns early and leaves this screen open.
        val selectedResult = result as? SettingsSelectedResult ?: return

        // Titles are compared as localized strings obtained from the same carContext, so they
        // match the strings used when the entries were built.
        if (selectedResult.title == carContext.getString(StringRes.car_setting_map_mode)) {
            settingsViewModel.setMapCameraMode(selectedResult.selectedIndex)
            analytics.sendEventMeta(
                AutoAnalytics.AutoScreen.DIRECTION_SETTING_MAP,
                AutoAnalytics.AutoScreenEvent.CLICK_MAP_VIEW_MODE_SELECT,
                clickLayer3 = AutoAnalytics.getMapCameraModeMeta(selectedResult.selectedIndex),
            )
        } else if (selectedResult.title == carContext.getString(StringRes.car_setting_map_scale)) {
            settingsViewModel.setMapScaleRatio(selectedResult.selectedIndex)
            analytics.sendEventMeta(
                AutoAnalytics.AutoScreen.DIRECTION_SETTING_MAP,
                AutoAnalytics.AutoScreenEvent.CLICK_MAP_SCALE_SELECT,
                clickLayer3 = AutoAnalytics.getMapScaleMeta(selectedResult.selectedIndex),
            )
        } else if (selectedResult.title == carContext.getString(StringRes.car_setting_map_text_size)) {
            settingsViewModel.setMapFontSize(selectedResult.selectedIndex)
            analytics.sendEventMeta(
                AutoAnalytics.AutoScreen.DIRECTION_SETTING_MAP,
                AutoAnalytics.AutoScreenEvent.CLICK_MAP_FONT_SIZE_SELECT,
                clickLayer3 = AutoAnalytics.getMapFontMeta(selectedResult.selectedIndex),
            )
        }
        // Any SettingsSelectedResult closes this screen, even one whose title matches none of the
        // three branches.
        finish()
    }
}
