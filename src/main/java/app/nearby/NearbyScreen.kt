/*
 * Runs a car-screen list of nearby search categories. The list comes from a string-array resource
 * and goes to the presenter, and the template is built from the presenter's data. When a category
 * is tapped, the screen logs the tap to analytics and pushes a category screen. The screen and the
 * presenter both observe this screen's lifecycle: they are added in init and removed in onDestroy.
 * Vehicle location updates on the map renderer turn on at resume or when the surface becomes
 * available, and turn off at pause.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.lifecycle.LifecycleOwner
import app.template.PoiCategory2
import app.navi.res.CarListIds
import app.drive.NearbyPresenter
import app.carmap.render.CarMapRenderer
import app.carmap.render.DrivingMode
import app.carmap.render.MapSurfaceListener
import app.logging2.AppLogger
import org.koin.core.component.inject
import app.car.screens.SearchCategoryScreen
import app.jalvalin.getFuelName
import analytics4.AutoAnalytics

class NearbyScreen(carContext: CarContext) : BaseScreen(carContext) {
    private val templateBuilder: SearchCategoryScreen = SearchCategoryScreen(this.carContext)
    private val presenter: NearbyPresenter by inject()
    private val mapController: CarMapRenderer by inject()
    private val analytics: AutoAnalytics by inject()

    init {
        lifecycle.addObserver(this)
        lifecycle.addObserver(presenter)
        // The builder reports a tapped entry as an Int, which startScreen converts with
        // PoiCategory2.fromInt.
        templateBuilder.onClickMenu = ::startScreen
    }

    private fun enableVehicleLocation() {
        // If the surface isn't initialized yet, nothing happens here, and the surface listener
        // registered in onStart enables updates once the surface is available.
        if (mapController.isInitSurface()) {
            mapController.setMode(DrivingMode.Normal)
            mapController.setVehicleLocationUpdate()
        }
    }

    private fun loadCategories() {
        presenter.setCategoryList(carContext.resources.getStringArray(CarListIds.car_search_nearby_category).toList())
    }

    private fun registerSurfaceListener() {
        mapController.setSurfaceListener(object : MapSurfaceListener {
            override fun onSurfaceAvailable() {
                enableVehicleLocation()
            }
        })
    }

    private fun startScreen(category: Int) {
        AppLogger.recordLog("$className.startScreen($category)")

        val cat = PoiCategory2.fromInt(category)
        // This when and the one below cover each of the four categories, so a new PoiCategory2
        // value needs a branch in both.
        val event = when (cat) {
            PoiCategory2.GAS_STATION -> AutoAnalytics.AutoScreenEvent.CLICK_GAS
            PoiCategory2.PARKING_LOT -> AutoAnalytics.AutoScreenEvent.CLICK_PARKING
            PoiCategory2.RESTAURANT -> AutoAnalytics.AutoScreenEvent.CLICK_RESTAURANT
            PoiCategory2.CONVENIENCE_STORE -> AutoAnalytics.AutoScreenEvent.CLICK_STORE
        }

        val sub = when (cat) {
            // Only gas stations send a third-layer label, built as "callout_" plus the fuel name
            // for the presenter's fuel type.
            PoiCategory2.GAS_STATION -> "callout_${getFuelName(carContext, presenter.getFuelType())}"
            PoiCategory2.PARKING_LOT,
            PoiCategory2.RESTAURANT,
            PoiCategory2.CONVENIENCE_STORE -> null
        }
        analytics.sendEventMeta(
            AutoAnalytics.AutoScreen.NEARBY, event, clickLayer3 = sub
        )
        screenManager.push(CategoryScreen(carContext, cat))
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loadCategories()

        analytics.sendPageView(AutoAnalytics.AutoScreen.NEARBY, customProps = mapOf("fuel_type" to getFuelName(carContext, presenter.getFuelType())))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        lifecycle.removeObserver(presenter)
    }

    /**
     * The template is rebuilt from the presenter's current templateData on each host request.
     */
    override fun onGetTemplate() = templateBuilder.setTemplateData(presenter.templateData).build()

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mapController.removeVehicleLocationUpdate()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        enableVehicleLocation()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        registerSurfaceListener()
    }
}
