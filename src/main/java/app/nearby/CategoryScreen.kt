/*
 * Shows a list of nearby places for one category on a car display, next to a map. On creation it
 * sets the category in the injected repository and copies the repository's fuel type into the
 * selected fuel type. It then requests the place list; when that finishes, it puts numbered pins
 * on the map and redraws the template. Map setup runs only when the renderer reports an
 * initialized surface, either from onResume or from the surface listener attached in onStart.
 * Scrolling the list rescales the map to the visible pins, tapping a row opens a route preview,
 * and the filter action opens a fuel list whose result reruns the search.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import analytics4.AutoAnalytics
import app.car.screens.PlaceListTemplateBuilder2
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.jalvalin.getFuelName
import app.drive.SearchRepository
import app.solbelio.data.PoiModel
import app.logging2.AppLogger
import app.navi.res.CarListIds
import app.navi.res.StringRes
import app.nearby.MapSettingScreen as SelectListScreen
import app.template.PoiCategory2
import navigation.state.SettingsSelectedResult
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import poi.mapping.FuelTypeMapper
import poi.mapping.PoiMapper

class CategoryScreen(
    carContext: CarContext,
    private val categoryType: PoiCategory2
) : BaseScreen(carContext) {
    private val listBuilder = PlaceListTemplateBuilder2(carContext)
    private val mapSurface: CarMapRenderer by inject()
    private val repository: SearchRepository by inject {
        parametersOf(carContext)
    }

    private val analytics: AutoAnalytics by inject()

    /**
     * Called from both onResume and onSurfaceAvailable. If onResume comes before the surface
     * exists, the isInitSurface check makes that call do nothing, and the later surface callback
     * does the setup.
     */
    private fun initSurface() {
        if (mapSurface.isInitSurface()) {
            mapSurface.setMode(DrivingMode.Search)
            mapSurface.setCurrentLocationUpdate()
            updateNumberPins()
        }
    }

    private fun setupCategory() {
        repository.setCategory(categoryType)
        // The filter starts at the repository's fuel type; startSelectFilterScreen turns this
        // value into the index that the list opens with selected.
        repository.selectFuelType = repository.fuelType
    }

    init {
        lifecycle.addObserver(this)
        // The repository is registered as a lifecycle observer alongside this screen, and
        // onDestroy removes both again.
        lifecycle.addObserver(repository)
        listBuilder.setOnClickItem(::onClickItem)
        listBuilder.setOnClickFilterAction(::startSelectFilterScreen)
        listBuilder.setOnItemsVisibilityChanged(this, ::onItemsVisibilityChanged)
    }

    fun onClickItem(idx: Int, poi: PoiModel) {
        AppLogger.recordLog("$className.onClickItem($idx, $poi")
        screenManager.push(
            RoutePreviewScreen(
                carContext = carContext,
                destination = PoiMapper.toDestination(poi),
                startType = "주변검색"
            )
        )
    }

    fun onItemsVisibilityChanged(startIndex: Int, endIndex: Int) {
        AppLogger.recordLog("$className.onItemsVisibilityChanged($startIndex, $endIndex)")
        scaleToSearchResults(startIndex, endIndex)
    }

    private fun onFuelTypeSelected(selectedIndex: Int) {
        // -1 comes from onFilterResult when the filter screen returned nothing usable, so the
        // current fuel filter and results stay as they are.
        if (selectedIndex != -1) {
            repository.selectFuelType = FuelTypeMapper.toNPFuelType(selectedIndex)
            repository.clearSearchResultList()
            refreshPlaceCategories()
            analytics.sendEventMeta(
                AutoAnalytics.AutoScreen.NEARBY,
                AutoAnalytics.AutoScreenEvent.CLICK_SEARCH_AROUND_FILTER_SELECT,
                eventMeta = mapOf("fuel_type" to getFuelName(carContext, FuelTypeMapper.toNPFuelType(selectedIndex)))
            )
        }
    }

    private fun refreshPlaceCategories() {
        // Pins are placed before invalidate, so the rebuilt template and the map show the same
        // result list.
        repository.getPlaceCategoryList(complete = {
            updateNumberPins()
            invalidate()
        })
    }

    private fun scaleToSearchResults(startIndex: Int, endIndex: Int) {
        // Maps the visible row range to stored pins. For example, when rows 2 to 5 are on screen,
        // the map is fitted to just those rows' pins.
        mapSurface.scaleToMbr(repository.getSearchResultPinList(startIndex, endIndex))
    }

    private fun updateNumberPins() {
        // Nothing happens while numberPinPoint is null. The pins the renderer returns, added
        // hidden, are stored so scaleToSearchResults can find them by row index.
        repository.numberPinPoint?.let { pins ->
            repository.setSearchResultPinList(mapSurface.setNumberPins(pins, visible = false).toMutableList())
        }
    }

    private fun attachSurfaceListener() {
        mapSurface.setSurfaceListener(object : MapSurfaceListener {
            override fun onSurfaceAvailable() {
                initSurface()
            }

            override fun onStableAreaChanged() {
                mapSurface.setStableAreaCenterAnchor()
            }
        })
    }

    fun startSelectFilterScreen() {
        AppLogger.recordLog("${className}.startSelectFilterScreen()")
        analytics.sendEventMeta(
            AutoAnalytics.AutoScreen.NEARBY,
            AutoAnalytics.AutoScreenEvent.CLICK_SEARCH_AROUND_FILTER,
        )
        screenManager.pushForResult(
            SelectListScreen(
                carContext = carContext,
                title = carContext.run {
                    // The title is the gas station label and the filter label joined by one space.
                    getString(StringRes.car_search_around_category_gas_station) + " " + getString(
                        StringRes.car_filter
                    )
                },
                list = carContext.resources.getStringArray(CarListIds.car_setting_fuel_list)
                    .toList(),
                selected = FuelTypeMapper.toSelectIndex(repository.selectFuelType),
            ),
            { onFilterResult(this, it) })
    }

    // A missing or unexpected result is treated as no selection (-1)
    private fun onFilterResult(screen: CategoryScreen, it: Any?) {
        val result = it as? SettingsSelectedResult
        val selectedIndex = result?.selectedIndex ?: -1
        screen.onFuelTypeSelected(selectedIndex)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        setupCategory()
        refreshPlaceCategories()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(repository)
    }

    override fun onGetTemplate(): Template {
        return listBuilder.setTemplateData(repository.templateData).build()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Location updates and custom map objects are removed on pause; onResume calls initSurface
        // again to restore them.
        mapSurface.removeCurrentLocationUpdate()
        mapSurface.removeAllCustomObject()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        initSurface()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // A new listener object is set on each start.
        attachSurfaceListener()
    }
}
