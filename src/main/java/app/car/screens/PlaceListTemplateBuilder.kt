/*
 * Builds the car place-list navigation screen that lists saved home and work destinations from a
 * MyHomeMyWorkTemplateData. Callers must call setTemplateData before build, and setOnClickMenu
 * before any row is tapped, because both fields are lateinit and reading them earlier throws.
 * build assembles a header with a back action and, unless loading, an item list with one row per
 * destination. Each row shows an icon, name, distance and address, and carries metadata for the
 * destination's converted coordinate. A row tap forwards its list position through the throttled
 * onClickMenu.
 */
package app.car.screens

import android.text.SpannableString
import android.text.Spanned

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Header
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import androidx.core.graphics.drawable.IconCompat

import app.template.MyHomeMyWorkTemplateData

import app.navi.res.AaDrawableIds
import app.navi.res.StringRes

import app.navi.route.CoordinateConverter

import app.jalvalin.DistanceHelper
import app.jalvalin.createMetadata
import app.jalvalin.getDestinationName
import app.jalvalin.throttleTime

import app.navigation.model2.Destination2

class PlaceListTemplateBuilder(private val carContext: CarContext) : TemplateBuilder {
    private lateinit var templateData: MyHomeMyWorkTemplateData

    private lateinit var onClickMenu: (index: Int) -> Unit

    fun getTemplateData(): MyHomeMyWorkTemplateData {
        return templateData
    }

    /**
     * Returns this so the call can be chained straight into build.
     */
    fun setTemplateData(model: MyHomeMyWorkTemplateData): PlaceListTemplateBuilder {
        this.templateData = model
        return this
    }

    fun setOnClickMenu(onClick: (index: Int) -> Unit) {
        // The stored callback is the throttleTime wrapper rather than onClick itself, so every row
        // tap goes through that wrapper.
        this.onClickMenu = throttleTime { index: Int -> onClick(index) }
    }

    private fun createHeader(): Header {
        return Header.Builder()
            .setStartHeaderAction(Action.BACK)
            .setTitle(carContext.getString(StringRes.car_my_home_my_work))
            .build()
    }

    private fun createItemList(): ItemList {
        val myHomeMyWorkList = templateData.myHomeMyWorkList
        // A null list and an empty list both produce an ItemList that holds only the empty-state
        // message.
        if (myHomeMyWorkList.isNullOrEmpty()) {
            return ItemList.Builder()
                .setNoItemsMessage(carContext.getString(StringRes.car_my_home_my_work_empty_message))
                .build()
        } else {
            val listBuilder = ItemList.Builder()
            templateData.myHomeMyWorkList?.forEachIndexed { index, info ->
                listBuilder.addItem(createDestinationRow(index, info))
            }
            return listBuilder.build()
        }
    }

    private fun createDestinationRow(index: Int, destination: Destination2): Row {
        val iconRes = if (destination.isHome) {
            AaDrawableIds.aa_ic_main_menu_home
        } else {
            AaDrawableIds.aa_ic_work
        }

        // The leading space is a placeholder. The span set below covers only index 0, so the
        // distance replaces that space and the address starts on the next line. For example, "
        // \nMain St" shows the distance above "Main St".
        val destinationAddress = SpannableString(" \n${destination.displayAddress}")
        destinationAddress.setSpan(
            DistanceHelper.getDistanceSpan(
                CoordinateConverter.recentGpsPoint,
                destination.coordinate
            ),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // The metadata gets the coordinate as returned by katecToWgs84, while the distance span
        // above uses destination.coordinate as it stands.
        val wgsPoint = CoordinateConverter.katecToWgs84(
            destination.coordinate.x,
            destination.coordinate.y
        )

        return Row.Builder()
            .setImage(
                CarIcon.Builder(
                    IconCompat.createWithResource(carContext, iconRes)
                ).build(),
                Row.IMAGE_TYPE_ICON
            )
            .setTitle(getDestinationName(carContext, destination))
            .addText(destinationAddress)
            .setOnClickListener {
                // index is the position in myHomeMyWorkList, captured for each row when the list
                // is built.
                notifyMenuClicked(index)
            }
            .setMetadata(createMetadata(wgsPoint.x, wgsPoint.y))
            .build()
    }

    private fun notifyMenuClicked(index: Int) {
        onClickMenu(index)
    }

    override fun build(): Template {
        val builder = PlaceListNavigationTemplate.Builder()
            .setHeader(createHeader())
        // The item list is left unset while loading, because the template builder does not accept
        // both a loading state and an item list.
        if (!templateData.isLoading) {
            builder.setItemList(createItemList())
        }
        builder.setLoading(templateData.isLoading)
        return builder.build()
    }
}
