/*
 * Fills a lazy list with one entry per search item, turning each item's POI detail into a row
 * picked by its runtime type. Each row receives the item's selection state and button type, plus
 * the dark flag and the three callbacks unchanged. FuelStation, PoiDetailElectronic and
 * PoiDetailParking each get their own row composable followed by a divider.
 */
package poi.detail

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Divider
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.poi.model.FuelStation
import app.poi.model.PoiDetail
import app.poi.model.PoiDetailElectronic
import app.poi.model.PoiDetailParking
import app.search.state.SearchItem

/**
 * 検索結果のPOIを種類ごとの項目と区切り線で表示する
 */
class PoiListBuilder(
    private val list: List<SearchItem>,
    private val isDark: Boolean,
    private val onSelect: (PoiDetail) -> Unit,
    private val onButton: (PoiDetail) -> Unit,
    private val onDetail: (PoiDetail) -> Unit,
) : LazyListScope.() -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        with(lazyListScope) {
            // The count is the full list size, so the index lookup stays in range; entries are
            // composed lazily as they scroll into view.
            items(
                count = list.size,
            ) { index ->
                val searchItem = list[index]
                // A null detail still takes a slot in the count but draws nothing, not even a
                // divider.
                searchItem.poiDetail?.let {
                    val isSelected = searchItem.selected
                    val btnType = searchItem.btnType
                    // The when is used as a statement, so a detail of any other subtype also
                    // yields an empty entry.
                    when (it) {
                        is FuelStation -> {
                            PoiDetailOilListItemContent(
                                poiDetail = it, isSelected = isSelected, btnType = btnType, isDark = isDark,
                                onSelect = onSelect, onButton = onButton, onDetail = onDetail
                            )
                            // Every row ends with a 1 dp divider whose color switches to the dark
                            // palette shade when isDark is set.
                            Divider(
                                color = if (isDark) DesignColorPalette.neutral6_dark else DesignColorPalette.neutral6,
                                thickness = 1.dp
                            )
                        }

                        is PoiDetailElectronic -> {
                            PoiDetailElectronicListItemContent(
                                poiDetail = it, isSelected = isSelected, btnType = btnType, isDark = isDark,
                                onSelect = onSelect, onButton = onButton, onDetail = onDetail
                            )
                            Divider(
                                color = if (isDark) DesignColorPalette.neutral6_dark else DesignColorPalette.neutral6,
                                thickness = 1.dp
                            )
                        }

                        is PoiDetailParking -> {
                            PoiDetailParkingListItemContent(
                                poiDetail = it, isSelected = isSelected, btnType = btnType, isDark = isDark,
                                onSelect = onSelect, onButton = onButton, onDetail = onDetail
                            )
                            Divider(
                                color = if (isDark) DesignColorPalette.neutral6_dark else DesignColorPalette.neutral6,
                                thickness = 1.dp
                            )
                        }
                    }
                }
            }
        }
    }
}
