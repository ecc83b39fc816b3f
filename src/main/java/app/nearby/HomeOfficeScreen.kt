/*
 * Shows the user's saved home and work destinations as a car list template and opens a route
 * preview for the tapped one. The view model observes this screen's lifecycle from construction
 * until onDestroy. onCreate loads its data, and onGetTemplate renders whatever data the model
 * holds, so a late network load calls invalidate to redraw. The map is switched to normal mode
 * with vehicle tracking on resume or when the surface becomes available, and tracking stops on
 * pause.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import analytics4.AutoAnalytics
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.drive.MyHomeMyWorkViewModel
import app.car.screens.PlaceListTemplateBuilder
import app.logging2.AppLogger
import app.metrics.PerformanceMetrics
import app.navigation.model2.Destination2
import org.koin.core.component.inject

/** 집/회사 시작화면 */
class HomeOfficeScreen(carContext: CarContext) : BaseScreen(carContext) {
    /**
     * Although lazy, it is created during construction, because the init block touches it to
     * register the click handler.
     */
    private val menuTemplate: PlaceListTemplateBuilder by lazy { PlaceListTemplateBuilder(carContext) }

    private val homeMyWorkModel: MyHomeMyWorkViewModel by inject()
    private val surfaceController: CarMapRenderer by inject()
    private val analytics: AutoAnalytics by inject()

    init {
        // Both observers are removed again in onDestroy. Registering the model here lets it
        // receive the same lifecycle callbacks as the screen.
        lifecycle.addObserver(this)
        lifecycle.addObserver(homeMyWorkModel)

        // 메뉴 클릭시 객체 연결
        menuTemplate.setOnClickMenu(this::startScreen)
    }

    /** Applies normal mode and vehicle location updates once the surface is initialized. */
    private fun onSurfaceReady() {
        surfaceController.apply {
            // Does nothing while the surface is not initialized; the surface listener calls this
            // again once the surface becomes available.
            if (isInitSurface()) {
                setMode(DrivingMode.Normal)
                setVehicleLocationUpdate()
            }
        }
    }

    /** 내 집/회사 정보 다운로드 */
    private fun loadHomeMyWork() {
        homeMyWorkModel.apply {
            // The cache is read first. Only when the list is still empty is the remote fetch
            // started, and its callback calls invalidate so onGetTemplate rebuilds from the loaded
            // data.
            getMyHomeMyWorkCache()
            if (!isExistMyHomeMyWorkList()) {
                getMyHomeMyWork {
                    this@HomeOfficeScreen.invalidate()
                }
            }
        }
        // 성능측정 끝.
        PerformanceMetrics.metricStop("metric_aa_my_home_work")
    }

    /**
     * 지도 사용 가능할때 호출 받을 수 있도록 설정
     * */
    private fun attachSurfaceListener() {
        surfaceController.setSurfaceListener(
            object : MapSurfaceListener {
                override fun onSurfaceAvailable() {
                    onSurfaceReady()
                }

                override fun onStableAreaChanged() {
                    // Re-anchors the vehicle marker whenever the usable map area changes.
                    surfaceController.setCarAnchor()
                }
            }
        )
    }

    /**
     * 목록 클릭시
     * @param index 목록 위치
     */
    internal fun startScreen(index: Int) {
        AppLogger.recordLog("$className.${::startScreen.name}($index)")
        // If there is no item at this index, the click ends with no navigation and no analytics
        // event.
        val myHomeMyWork: Destination2 = homeMyWorkModel.getMyHomeMyWorkItem(index) ?: return
        val eventType: AutoAnalytics.AutoScreenEvent
        val startType: String
        // For example, a home item sends CLICK_HOME and passes "우리집" as the start type; any other
        // item is treated as the office.
        if (myHomeMyWork.isHome) {
            eventType = AutoAnalytics.AutoScreenEvent.CLICK_HOME
            startType = "우리집"
        } else {
            eventType = AutoAnalytics.AutoScreenEvent.CLICK_OFFICE
            startType = "회사"
        }
        screenManager.push(
            RoutePreviewScreen(
                carContext,
                myHomeMyWork,
                startType = startType
            )
        )
        analytics.sendEventMeta(
            autoScreen = AutoAnalytics.AutoScreen.HOME_OFFICE,
            autoScreenEvent = eventType
        )
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loadHomeMyWork()
        analytics.sendPageView(AutoAnalytics.AutoScreen.HOME_OFFICE)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(homeMyWorkModel)
    }

    override fun onGetTemplate(): Template {
        return menuTemplate.setTemplateData(homeMyWorkModel.templateData).build()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Paired with onSurfaceReady in onResume, which turns location updates back on.
        surfaceController.removeVehicleLocationUpdate()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        onSurfaceReady()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        attachSurfaceListener()
    }
}
