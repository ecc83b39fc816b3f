/*
 * Builds the car main menu as a place-list navigation template with a header (app icon and title),
 * one browsable row per entry of the template data's menu list, and an action strip with search,
 * settings and safety-drive actions. Callers must supply the template data and all four click
 * handlers before the first build call. The header, list and strip are built once, kept in fields
 * and reused by every later build.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import androidx.core.graphics.drawable.IconCompat
import app.template.MainTemplateData
import app.navi.res.AaDrawableIds
import app.navi.res.StringRes
import app.jalvalin.createActionIcon
import app.jalvalin.createActionText
import app.jalvalin.throttleTime

class HomeMenuScreen(private val carContext: CarContext): TemplateBuilder {

    /**
     * These cached parts stay null until the first build and are never rebuilt, so template data
     * set after that build does not reach the screen.
     */
    private var header: Header? = null
    private var itemList: ItemList? = null
    private var actionStrip: ActionStrip? = null
    private lateinit var templateData: MainTemplateData

    /**
     * Each handler is stored already wrapped by throttleTime in its setter. Reading one before its
     * setter has run throws UninitializedPropertyAccessException.
     */
    private lateinit var onClickMenu:(Int)->Unit
    private lateinit var onClickSafetyDriveAction:()->Unit
    private lateinit var onClickSearchAction:()->Unit
    private lateinit var onClickSettingsAction:()->Unit

    /**
     * The three handler fields are read here while the strip is built, so all three setters must
     * run before the first build.
     */
    private fun buildActionStrip(): ActionStrip {
        return ActionStrip.Builder()
            .addAction(
                createActionIcon(carContext, AaDrawableIds.aa_ic_action_search, onClickSearchAction)
            )
            .addAction(
                createActionIcon(carContext, AaDrawableIds.aa_ic_action_settings, onClickSettingsAction)
            )
            .addAction(
                createActionText(carContext, StringRes.car_safety_drive, onClickSafetyDriveAction)
            )
            .build()
    }

    private fun buildHeader(): Header {
        return Header.Builder()
            .setStartHeaderAction(Action.APP_ICON)
            .setTitle(carContext.getString(StringRes.car_dortalor))
            .build()
    }

    private fun buildMenuList(): ItemList {
        val itemList = ItemList.Builder()
        // A null menu list gives an empty item list. Each entry's index picks both its icon and
        // the value passed to the click handler.
        templateData.menuList?.forEachIndexed { i, s ->
            itemList.addItem(buildMenuRow(i, s))
        }
        return itemList.build()
    }

    private fun buildMenuRow(index: Int, title: String): Row {
        return Row.Builder()
            .setImage(
                CarIcon.Builder(
                    IconCompat.createWithResource(
                        carContext,
                        arrayListOf(
                            AaDrawableIds.aa_ic_main_menu_home,
                            AaDrawableIds.aa_ic_main_menu_recent_destination,
                            AaDrawableIds.aa_ic_main_menu_favorite_poi,
                            AaDrawableIds.aa_ic_main_menu_nearby_search,
                        )[index]
                    )
                ).build(), Row.IMAGE_TYPE_ICON
            )
            .setTitle(title)
            .setOnClickListener {
                // The field is read when the row is clicked, not when it is built, so
                // setOnClickMenu may be called after build, as long as it runs before any click.
                onClickMenu(index)
            }
            .setBrowsable(true)
            .build()

    }

    override fun build(): Template {
        // The Elvis assignment keeps the first built part, so repeated builds return templates
        // with the same header, list and strip objects.
        header = header ?: buildHeader()

        itemList = itemList ?: buildMenuList()

        actionStrip = actionStrip ?: buildActionStrip()

        val builder = PlaceListNavigationTemplate.Builder()
        header?.let { builder.setHeader(it) }
        itemList?.let { builder.setItemList(it) }
        actionStrip?.let { builder.setActionStrip(it) }
        return builder.build()
    }

    fun setTemplateData(model: MainTemplateData):HomeMenuScreen {
        this.templateData = model
        return this
    }

    fun setOnClickMenu(onClick: (index: Int) -> Unit) {
        this.onClickMenu = throttleTime { index: Int -> onClick(index) }
    }

    fun setOnClickSafetyDriveAction(onClick: () -> Unit) {
        this.onClickSafetyDriveAction =
            throttleTime { onClick() }
    }

    fun setOnClickSearchAction(onClick: () -> Unit) {
        this.onClickSearchAction = throttleTime { onClick() }
    }

    fun setOnClickSettingsAction(onClick: () -> Unit) {
        this.onClickSettingsAction =
            throttleTime { onClick() }
    }
}
