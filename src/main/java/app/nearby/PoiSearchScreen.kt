/*
 * Shows route-based or radius-based POI search results as a car list template and keeps numbered
 * map pins in step with that list. On create, the filter is passed to the view model and the list
 * is loaded, and the load callback draws pins and calls invalidate so onGetTemplate rebuilds from
 * templateData. Each time the surface becomes available or the screen resumes, the map is reset to
 * the current location in search mode. Picking an item or receiving a guide-ended event sets a
 * SettingsResult and closes the screen.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.car.screens.PoiListTemplateBuilder
import app.drive.PoiSearchViewModel
import app.solbelio.data.PoiModel
import app.guide.state.GuideState
import app.guide.model.CarFuelType
import app.logging2.AppLogger
import app.template.RouteMode
import analytics4.AutoAnalytics
import events.EventBus
import navigation.state.SettingsResult
import poi.mapping.PoiMapper
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * 경로 기준 검색 / 반경 내 검색 결과를 보여주는 화면이다
 *
 * @param carContext CarContext
 * @param searchFilterType 검색 필터 타입(경로 기준 검색/반경 내 검색)
 */
class PoiSearchScreen(carContext: CarContext, private val searchFilterType: RouteMode = RouteMode.ROUTE) :
  BaseScreen(carContext) {
  private val templateBuilder = PoiListTemplateBuilder(carContext)

  private val searchViewModel : PoiSearchViewModel by inject()
  private val mapController : CarMapRenderer by inject()
  private val analyticsLogger: AutoAnalytics by inject()

  init {
    // Registers this screen and the view model as lifecycle observers, so the onCreate, onStart,
    // onResume and onPause overrides below follow the screen's lifecycle.
    lifecycle.addObserver(this)
    lifecycle.addObserver(searchViewModel)
    templateBuilder.setOnClickItem(::onClickItem)
    templateBuilder.setOnItemsVisibilityChanged(::onItemsVisibilityChanged)
  }

  private fun resetMapToCurrentLocation() {
    // Does nothing until the surface exists; onSurfaceAvailable calls this again once it is ready.
    if (mapController.isInitSurface()) {
      mapController.removeAllCanvas()
      mapController.setMode(DrivingMode.Search)
      mapController.setCurrentLocationUpdate()
      mapController.moveToCurrentLocation(isAnimate = false)
      // removeAllCanvas cleared the map, so the numbered pins are drawn again here.
      updateNumberPins()
    }
  }

  private fun applySearchFilter() {
    searchViewModel.setSearchFilterType(searchFilterType)
  }

  /**
   * 검색 결과 아이템 셀 클릭 시 목적지를 결과로 설정하고 화면을 닫는다
   *
   * @param index 셀의 인덱스 위치
   * @param model POI정보
   */
  private fun onClickItem(index: Int, model: PoiModel) {
    AppLogger.recordLog("$className.onClickItem($index, $model)")
    //update screen result with destination
    setResult(
      SettingsResult(
      selectedDestination = PoiMapper.toDestination(model))
    )
    // The result is set before finish so the previous screen receives the chosen destination.
    finish()
  }

  /**
   * 스크린에 SearchResult Item 보일때 호출, 보이는 index startIndex ~ endIndex를 매개변수로 넘김
   *
   * @param startIndex 화면에 보이는 SearchResult의 Item 시작 index
   * @param endIndex 화면에 보이는 SearchResult의 Item 끝 index
   */
  private fun onItemsVisibilityChanged(startIndex: Int, endIndex: Int) {
    AppLogger.recordLog("$className.onItemsVisibilityChanged($startIndex, $endIndex)")
    scaleToSearchResults(startIndex, endIndex)
  }

  /**
   * 안내 종료 이벤트를 받으면 결과를 설정하고 화면을 닫는다
   */
  private fun observeGuideEnded() {
    launch {
      // Only GUIDE_ENDED passes the filter, and each match sets isGuideEnd and closes the screen.
      EventBus.listen()
        .filter { it is GuideState && it == GuideState.GUIDE_ENDED }
        .collect {
          setResult(SettingsResult(
            isGuideEnd = true)
          )
          finish()
        }
    }
  }

  /**
   * 옵션에 따른 검색 결과값을 받아와 List를 갱신한다
   */
  private fun loadPoiSearchList() {
    searchViewModel.getPoiSearchList {
      updateNumberPins()
      invalidate()
    }
  }

  private fun scaleToSearchResults(startIndex: Int, endIndex: Int) {
    // Uses the pin list stored by updateNumberPins, sliced to the visible index range.
    mapController.scaleToMbr(searchViewModel.getSearchResultPinList(startIndex, endIndex))
  }

  private fun updateNumberPins() {
    // When this is null, no pins are drawn and the stored pin list stays as it was.
    searchViewModel.getNumberPinPoint()?.let {
      searchViewModel.setSearchResultPinList(mapController.setNumberPins(it, false))
    }
  }

  private fun installSurfaceListener() {
    mapController.setSurfaceListener(
      object : MapSurfaceListener {
        override fun onStableAreaChanged() {
          mapController.setStableAreaCenterAnchor()
        }

        override fun onSurfaceAvailable() {
          resetMapToCurrentLocation()
        }
      }
    )
  }

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
    // The filter is set before the list is loaded, so the load uses the chosen search mode.
    applySearchFilter()
    loadPoiSearchList()

    val isElectric = searchViewModel.templateData.fuelType == CarFuelType.CarFuelElectric
    // Builds one of four labels from mode and fuel type; for example, ROUTE with electric fuel
    // gives "nearby_enroute_경로상충전소".
    analyticsLogger.sendEventMeta(AutoAnalytics.AutoScreen.DIRECTION_SETTING, AutoAnalytics.AutoScreenEvent.CLICK_NEARBY_ENROUTE, clickLayer3 = "nearby_enroute_${if(searchFilterType == RouteMode.ROUTE) if(isElectric) "경로상충전소" else "경로상주유소" else if(isElectric) "반경내충전소" else "반경내주유소"}")

    observeGuideEnded()
  }

  override fun onGetTemplate(): Template {
    return templateBuilder.setTemplateData(searchViewModel.templateData).build()
  }

  override fun onPause(owner: LifecycleOwner) {
    super.onPause(owner)
    // Location updates and custom map objects are removed while paused, and onResume sets them up
    // again.
    mapController.removeCurrentLocationUpdate()
    mapController.removeAllCustomObject()
  }

  override fun onResume(owner: LifecycleOwner) {
    super.onResume(owner)
    resetMapToCurrentLocation()
  }

  override fun onStart(owner: LifecycleOwner) {
    super.onStart(owner)
    // The listener is set on every start, so surface changes after a restart still reset the map.
    installSurfaceListener()
  }
}
