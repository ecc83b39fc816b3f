/*
 * Builds a place-list navigation template for nearby-search categories, with a fixed title, a back
 * header action and one browsable row per entry of the template data's category list.
 * setTemplateData must run before the first build. The item list is then built once and reused, so
 * later data changes are not shown. Row clicks go to the handler set through setOnClickMenu.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import androidx.core.graphics.drawable.IconCompat
import app.template.PoiSearchAroundCategoryTemplateData
import app.navi.res.AaDrawableIds
import app.navi.res.StringRes
import app.jalvalin.throttleTime

class SearchCategoryScreen(private val carContext: CarContext): TemplateBuilder {

    private var itemList: ItemList? = null
    private lateinit var templateModel: PoiSearchAroundCategoryTemplateData
    /**
     * Reading this before setTemplateData has run throws UninitializedPropertyAccessException.
     */
    val templateData get() = templateModel

    fun setTemplateData(model: PoiSearchAroundCategoryTemplateData):SearchCategoryScreen {
        this.templateModel = model
        return this
    }


    /**
     * This is read only when a row is clicked, so it may be set after build but must be set before
     * any click.
     */
    internal lateinit var onClickMenu:(Int)->Unit

    private fun buildCategoryList(): ItemList {
        val itemList = ItemList.Builder()
        // A null category list yields an empty item list. Each entry's index selects its icon and
        // the value passed on click.
        templateModel.categoryList?.forEachIndexed { index, s ->
            itemList.addItem(buildCategoryRow(index,s))
        }
        return itemList.build()
    }

    private fun buildCategoryRow(index:Int,title:String): Row {
        return Row.Builder()
            .setImage(
                CarIcon.Builder(
                    IconCompat.createWithResource(
                        carContext, arrayListOf(
                            AaDrawableIds.aa_ic_main_menu_nearby_search,
                            AaDrawableIds.aa_ic_nearby_parkinglot,
                            AaDrawableIds.aa_ic_nearby_restaurant,
                            AaDrawableIds.aa_ic_nearby_convenience_store
                        )[index]
                    )
                ).build(), Row.IMAGE_TYPE_ICON
            )
            .setTitle(title)
            .setOnClickListener {
                onClickMenu(index)
            }
            .setBrowsable(true)
            .build()
    }

    override fun build(): Template {
        // The Elvis assignment builds the list only on the first call. Later builds reuse it even
        // after setTemplateData is called again.
        itemList = itemList ?: buildCategoryList()

        val builder = PlaceListNavigationTemplate.Builder()
        builder.setTitle(carContext.getString(StringRes.car_search_around_search))
        builder.setHeaderAction(Action.BACK)
        itemList?.let { builder.setItemList(it) }

        return builder.build()
    }

    fun setOnClickMenu(onClick:(index:Int)->Unit) {
        this.onClickMenu =
            throttleTime { index: Int -> onClick(index) }
    }

}
