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
import app.template.FavoritePoiTemplateData
import app.navi.res.StringRes
import app.navigation.model2.Destination2
import app.navi.route.CoordinateConverter
import app.jalvalin.DistanceHelper
import app.jalvalin.ImageResolver
import app.jalvalin.createMetadata
import app.jalvalin.getDestinationName
import app.jalvalin.getResultIconName
import app.jalvalin.throttleTime
import app.jalvalin.debounceUntilLast
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the favourite-POI place list. setTemplateData must run before build(), or reading the
 * lateinit templateData throws. Rows and the list read the two callbacks only when they fire, so
 * they may be set after build().
 */
class FavoritePoiTemplateBuilder(private val carContext: CarContext):TemplateBuilder {

    lateinit var templateData: FavoritePoiTemplateData
        private set

    private lateinit var onClickItem:(Int, Destination2)->Unit
    private lateinit var onItemsVisibilityChanged:(Int, Int)->Unit
    private fun buildHeader():Header{
        val headerBuilder = Header.Builder()
        return headerBuilder.setStartHeaderAction(Action.BACK)
            .setTitle(carContext.getString(StringRes.car_favorite_poi))
            .build()
    }
    /**
     * The exception message takes priority over any list. A null or empty list shows the
     * empty-list message. Otherwise at most 30 rows are added, with indices 0 to 29.
     */
    private fun buildItemList(poiList:List<Destination2>?):ItemList{
        val model = templateData
        return if (model.showExceptionMessage)
            ItemList.Builder().setNoItemsMessage(carContext.getString(StringRes.car_exception_message)).build()
        else if(!poiList.isNullOrEmpty()) {
            val itemList = ItemList.Builder()
                .setOnItemsVisibilityChangedListener { startIndex, endIndex ->
                    onItemsVisibilityChanged(startIndex,endIndex)
                }
            // only the first 30 entries are shown
            poiList
                .filterIndexed { index,_ ->  index < 30}
                .forEachIndexed { index, destination ->
                itemList.addItem(buildRow(index,destination))
            }
            itemList.build()
        } else{
            ItemList.Builder().setNoItemsMessage(carContext.getString(StringRes.car_favorite_poi_list_empty)).build()
        }
    }

    /**
     * index picks the row icon and is passed back on click, so it must match the row's position in
     * poiList.
     */
    private fun buildRow(index: Int,destination: Destination2):Row{
        // the leading space carries the distance span
        val formattedDistance = SpannableString(" \n" +
                destination.displayAddress)
        val curPos = CoordinateConverter.recentGpsPoint
        val curPosWGS84 = CoordinateConverter.katecToWgs84(curPos.x,curPos.y)
        val destPosWGS84 = CoordinateConverter.katecToWgs84(destination.coordinate.x,destination.coordinate.y)
        // The span covers exactly the first character, the space. The distance is measured from
        // the raw GPS point, not the WGS84 one.
        formattedDistance.setSpan(
            DistanceHelper.getDistanceSpan(curPos,destination.coordinate),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        return Row.Builder()
            .setImage(CarIcon.Builder(
                IconCompat.createWithResource(carContext, ImageResolver.getImageResourceId(carContext,getResultIconName(index,destination)))
            ).build(), Row.IMAGE_TYPE_ICON)
            .setTitle(getDestinationName(carContext, destination))
            .addText(formattedDistance)
            .setOnClickListener {
                onClickItem(index,destination)
            }
            .setMetadata(createMetadata(destPosWGS84.x, destPosWGS84.y))
            .build()
    }

    /**
     * The list is built even while loading, but it is only attached when not loading, because
     * PlaceListNavigationTemplate rejects a loading template that also has an item list.
     */
    override fun build(): Template {
        val itemList = buildItemList(templateData.favoritePoiList)
        val builder = PlaceListNavigationTemplate.Builder()
        builder.setHeader(buildHeader())
        if(!templateData.isLoading) {
            builder.setItemList(itemList)
        }
        builder.setLoading(templateData.isLoading)
        return builder.build()
    }

    fun setTemplateData(data: FavoritePoiTemplateData):FavoritePoiTemplateBuilder  {
        this.templateData = data
        return this
    }

    /**
     * The row lambda reads onClickItem when tapped, so replacing it here also affects rows that
     * are already built.
     */
    fun setOnClickItem(onClick:(index:Int,data:Destination2)->Unit){
        this.onClickItem = throttleTime { index: Int, destination: Destination2 ->
            onClick(index, destination)
        }
    }

    /**
     * Scroll events can arrive in bursts. They are passed to debounceUntilLast, which runs in
     * scope.
     */
    fun setOnItemsVisibilityChanged(
        scope:CoroutineScope,
        visibilityChanged:(
            startIndex: Int,
            endIndex: Int
        )->Unit){
        this.onItemsVisibilityChanged =
            debounceUntilLast(scope) { startIndex: Int, endIndex: Int ->
                visibilityChanged(startIndex, endIndex)
            }
    }
}
