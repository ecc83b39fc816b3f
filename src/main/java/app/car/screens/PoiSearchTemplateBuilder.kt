/*
 * Builds the car search screen, which shows either recent search history or suggestions as rows
 * below a search box. The caller sets the template data, a SearchTemplate callback and a click
 * handler, then calls build(). Rows are made from SuggestItem values: destinations show their POI
 * name, and search terms show the term. Items without text are dropped. Clicking either kind of
 * row hands the SuggestItem to the same throttled click handler.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.CarIcon
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.SearchTemplate
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import app.jalvalin.throttleTime
import app.navi.res.AaDrawableIds
import app.navi.res.StringRes
import app.navigation.model2.SuggestItem
import app.navigation.model2.SuggestType
import app.template.PoiSearchTemplateData
import app.template.SearchItemType

class PoiSearchTemplateBuilder(private val carContext: CarContext) : TemplateBuilder {
    /**
     * Passed straight to SearchTemplate.Builder in build(), so it must be set before build() is
     * called.
     */
    internal lateinit var searchCallback: SearchTemplate.SearchCallback
    internal lateinit var onClickItem: (SuggestItem) -> Unit
    private lateinit var templateModel: PoiSearchTemplateData

    /**
     * Only the recent-search mode shows a no-history message, and only when its list is null or
     * empty. Suggestion mode with no items, or any other mode, yields an empty list with no
     * message.
     */
    private fun buildItemList(): ItemList {
        val itemListBuilder = ItemList.Builder()
        when (templateModel.mode) {
            SearchItemType.RECENT_SEARCH -> {
                if (templateModel.searchHistoryList.isNullOrEmpty())  {
                    itemListBuilder.setNoItemsMessage(carContext.getString(StringRes.car_search_history_none))
                }
                templateModel.searchHistoryList?.forEach {
                    val row = buildRow(it)
                    if (row != null) {
                        itemListBuilder.addItem(row)
                    }
                }
            }
            SearchItemType.SUGGEST_SEARCH -> {
                templateModel.suggestItemList?.forEach {
                    val row = buildRow(it)
                    if (row != null) {
                        itemListBuilder.addItem(row)
                    }
                }
            }
            else -> {}
        }
        return itemListBuilder.build()
    }

    /**
     * Returns null when the destination name or search term is null or empty, and the caller then
     * skips that item. Destinations always get an icon, while search terms get one only when a
     * resource exists.
     */
    private fun buildRow(suggestItem: SuggestItem): Row? {
        val builder = Row.Builder()
        when (suggestItem.type) {
            SuggestType.RECENT_DESTINATION, SuggestType.FAVORITE_DESTINATION -> {
                if(suggestItem.destination?.poiName.isNullOrEmpty()) return null
                builder.setTitle(suggestItem.destination?.poiName ?: carContext.getString(StringRes.car_destination_empty))
                    .setOnClickListener { onDestinationClicked(suggestItem) }
                    .setImage(CarIcon.Builder(
                        IconCompat.createWithResource(carContext, iconResourceId(suggestItem.type))
                    ).build(), Row.IMAGE_TYPE_ICON)
            }
            SuggestType.RECENT_SEARCH_TERM, SuggestType.SUGGEST_SEARCH_TERM -> {
                if(suggestItem.searchTerm.isNullOrEmpty()) return null
                builder.setTitle(suggestItem.searchTerm)
                    .setOnClickListener { onSearchTermClicked(suggestItem) }
                // The suggest-search-term type maps to -1, so suggested terms are shown without an
                // image.
                if (iconResourceId(suggestItem.type) != -1) {
                    builder.setImage(CarIcon.Builder(
                        IconCompat.createWithResource(carContext, iconResourceId(suggestItem.type))
                    ).build(), Row.IMAGE_TYPE_ICON)
                }
            }
        }
        return builder.build()
    }

    private fun onDestinationClicked(suggestItem: SuggestItem) {
        onClickItem(suggestItem)
    }

    private fun onSearchTermClicked(suggestItem: SuggestItem) {
        onClickItem(suggestItem)
    }

    /**
     * Maps each SuggestType to its drawable. -1 marks a type with no icon, and buildRow checks for
     * it.
     */
    private fun iconResourceId(type: SuggestType): Int {
        return when (type) {
            SuggestType.RECENT_DESTINATION -> AaDrawableIds.aa_ic_search_poi
            SuggestType.FAVORITE_DESTINATION -> AaDrawableIds.aa_ic_search_favorite
            SuggestType.RECENT_SEARCH_TERM -> AaDrawableIds.aa_ic_search_recent
            SuggestType.SUGGEST_SEARCH_TERM -> -1
        }
    }

    /**
     * The keyboard is hidden at first. A null search text becomes an empty initial query, and the
     * item list is rebuilt from the current model on each call.
     */
    override fun build(): Template {
        return SearchTemplate.Builder(searchCallback)
            .setHeaderAction(Action.BACK)
            .setShowKeyboardByDefault(false)
            .setItemList(buildItemList())
            .setInitialSearchText(templateModel.searchText ?: "")
            .build()
    }

    fun getTemplateData(): PoiSearchTemplateData {
        return templateModel
    }

    fun setOnClickItem(onClick: (SuggestItem) -> Unit) {
        // The explicit type argument tells throttleTime the element type. Both row kinds call this
        // single stored wrapper.
        this.onClickItem = throttleTime<SuggestItem> { onClick(it) }
    }

    fun setSearchCallback(callback: SearchTemplate.SearchCallback) {
        this.searchCallback = callback
    }

    fun setTemplateData(modelPoi: PoiSearchTemplateData): PoiSearchTemplateBuilder {
        this.templateModel = modelPoi
        return this
    }
}
