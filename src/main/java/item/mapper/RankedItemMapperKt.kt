/*
 * Turns ranking tabs into ranking groups. toItems sorts tabs by order and marks the tab at
 * selectedIndex, counted after sorting, as selected. Each tab then sorts its rankings by orderSeq
 * and numbers them from 1.
 */
package item.mapper

import app.carinsurance.LanreNiaRankingGroupItem
import app.carinsurance.LanreNiaRankingGroupItem.LanreNiaRankingItem
import app.lanrenia.CarRankingTab

fun CarRankingTab.RankingTabDetail.toItem(
    isSelected: Boolean
): LanreNiaRankingGroupItem {
    val id: Long = id
    val name: String = name
    // Rank is the position after sorting, not orderSeq itself: orderSeq values 5, 9 and 2 give
    // ranks 2, 3 and 1.
    val items: List<LanreNiaRankingItem> = rankings.sortedBy { it.orderSeq }.mapIndexed { index, ranking -> ranking.toItem(index + 1) }

    // The last argument is false for every group built here.
    return LanreNiaRankingGroupItem(
        id,
        name,
        isSelected,
        items,
        false,
    )
}

/**
 * An out-of-range selectedIndex such as -1 leaves no group selected, and an empty list gives an
 * empty result.
 */
fun List<CarRankingTab.RankingTabDetail>.toItems(
    selectedIndex: Int = 0
): List<LanreNiaRankingGroupItem> {
    return this.sortedBy { it.order }
        .mapIndexed { index, item -> item.toItem(isSelected = index == selectedIndex) }
}
fun CarRankingTab.RankingTabDetail.RankingItem.toItem(
    rank: Int
): LanreNiaRankingItem {

    val id: Long = id
    val rank: Int = rank
    val modelId: Long = modelTrim.modelId
    val modelName: String? = modelTrim.model.name
    val trimName: String? = modelTrim.modelName
    val manufacturerName: String? = modelTrim.manufacturerName
    val thumbnailUrl: String? = modelTrim.imageUrl
    val minPrice: Int? = minPrice
    val maxPrice: Int? = maxPrice
    val landingUrl: String = landingUrl
    // Only this exact fuel string sets the subsidy flag; any other value, or null, gives false.
    val isElectric = modelTrim.fuel == "전기"

    return LanreNiaRankingItem(
        id = id,
        rank = rank,
        modelId = modelId,
        modelName = modelName,
        modelTrimName = trimName,
        manufacturerName = manufacturerName,
        imageUrl = thumbnailUrl,
        carMinPrice = minPrice,
        carMaxPrice = maxPrice,
        webViewUrl = landingUrl,
        isShowElectroSubsidy = isElectric,
    )
}
