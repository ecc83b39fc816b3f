/*
 * Turns destination and tag data into list items for a widget's add-destination screen. Each
 * destination becomes an item with its distance from the current position, formatted distance text
 * and a selected flag. Tag data becomes one ordered list: an all-places entry, then one entry per
 * tag, then a no-tag entry.
 */
package ixtevio

import android.content.Context
import app.config.server.KatecPoint
import app.destination.Destination2
import app.destination2.DestinationManager.TagListResult
import app.res2.StringIds
import app.resources4.StringResourceIds
import app.route5.AngleUtil
import app.route5.toDistStr
import app.viewmodel.route.WidgetAddDestinationItem
import app.viewmodel.route.WidgetAddTagItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object DestinationWidgetConverter : KoinComponent {
    fun convertDestinationModelsToWidgetDestinationItems(
        destinationModels: List<Destination2>,
        currWidgetDestinationsIds: List<String>,
        currPos: KatecPoint,
    ): List<WidgetAddDestinationItem> = destinationModels.map { dm ->
        val dist = AngleUtil.getDistPtToPt(currPos.x, currPos.y, dm.x, dm.y)
        val distStr = dist.toDistStr()
        // Matching is by destinationId, so a destination is selected whenever its ID appears
        // anywhere in the widget's current list.
        val isCheck = currWidgetDestinationsIds.contains(dm.destinationId)

        WidgetAddDestinationItem(
            destinationId = dm.destinationId,
            destinationName = dm.poiName ?: "",
            destinationAddress = if (dm.address != null) dm.address else dm.roadAddress.takeUnless {
                it.isNullOrEmpty()
            } ?: dm.displayPoiName,
            destinationDistance = dist,
            destinationDistanceText = distStr,
            isSelected = isCheck
        )
    }

    fun convertTagListResultToWidgetTagItems(tagListResult: TagListResult): List<WidgetAddTagItem> {
        val subList = mutableListOf<WidgetAddTagItem>()
        // The Context comes from Koin and is used only to read the localized all-places and no-tag
        // labels.
        val context: Context = get()
        // Item types: 1 = "all places" header, 0 = tag, 2 = "no tag"
        val allTagItem = WidgetAddTagItem(
            tagId = null,
            tagName = context.getString(StringResourceIds.tag_my_all_place),
            tagCount = tagListResult.destinationTotalCount.toString(),
            tagType = 1
        )
        // A null tag mapping list adds no tag entries, so the result is then just the all-places
        // and no-tag items.
        val destinationTagList = tagListResult.tagMappingModelList?.map { tagMapping ->
                WidgetAddTagItem(
                    tagId = tagMapping.tagName,
                    tagName = tagMapping.tagName,
                    tagCount = tagMapping.destinationCount.toString(),
                    tagType = 0
                )
            } ?: emptyList()
        val noTagItem = WidgetAddTagItem(
            tagId = "",
            tagName = context.getString(StringIds.label_tag_noTag),
            tagCount = tagListResult.destinationNotTagCount.toString(),
            tagType = 2
        )

        subList.add(allTagItem)
        subList.addAll(destinationTagList)
        subList.add(noTagItem)

        return subList
    }
}
