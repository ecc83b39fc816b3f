/*
 * Shows a titled menu whose rows each open another screen, built from the title and items given to
 * the constructor. onCreate copies these into the view model, and onGetTemplate renders the view
 * model's template data. When a chosen screen returns a non-null result, this menu passes it on as
 * its own result and closes. At start a surface listener is registered that calls the renderer's
 * setMode with no argument once the map surface is available.
 */
package app.nearby

import androidx.car.app.CarContext
import androidx.car.app.model.Template
import androidx.lifecycle.LifecycleOwner
import app.template.SelectMenuTemplateData
import app.drive.MenuViewModel
import app.car.screens.MenuTemplateBuilder
import app.carmap.render.CarMapRenderer
import app.carmap.render.MapSurfaceListener
import app.logging2.AppLogger
import org.koin.core.component.inject

class MenuScreen(
    carContext: CarContext,
    private val title: String,
    private val menuItems: List<SelectMenuData>
): BaseScreen(carContext) {

    private val menuView = MenuTemplateBuilder(carContext)
    private var menuModel = MenuViewModel(SelectMenuTemplateData())

    private val mapController: CarMapRenderer by inject()

    init {
        lifecycle.addObserver(this)
        menuView.setOnClickMenu { position -> onClickMenu(position) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        lifecycle.removeObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        applyMenuData()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        registerSurfaceListener()
    }

    override fun onGetTemplate(): Template {
        return menuView
            .setTemplateData(menuModel.templateData)
            .build()
    }

    private fun applyMapMode() {
        mapController.setMode()
    }

    private fun applyMenuData() {
        menuModel.setTitle(title)
        menuModel.setMenuList(menuItems)
    }

    private fun onClickMenu(position: Int) {
        AppLogger.recordLog("$className.onClickMenu($position)")

        // position comes from the menu builder and indexes menuItems directly, so the rows must
        // match menuItems in order and count. A null result leaves the menu open, so the user can
        // choose again.
        screenManager.pushForResult(menuItems[position].screen()) { result ->
            if (result != null) {
                setResult(result)
                finish()
            }
        }
    }

    private fun registerSurfaceListener() {
        mapController.setSurfaceListener(object: MapSurfaceListener {
            override fun onSurfaceAvailable() {
                applyMapMode()
            }
        })
    }
}
