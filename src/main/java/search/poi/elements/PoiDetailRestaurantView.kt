/*
 * Builds the list-item composable for a restaurant POI. The title is Route or Around, depending
 * only on the on-route flag, and the distance is always measured from the current position. The
 * content column shows opening hours when present and a phone row when present. The phone number
 * is stripped of hyphens before it reaches PoiDetailTel together with onClickTel.
 */
package search.poi.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviDesignTheme
import app.poi.model.PoiDetailRestaurant
import poidetail.Distance2
import poidetail.PlaceDesc
import poidetail.PoiDetailOpenHour
import poidetail.PoiDetailTel
import poidetail.PoiSymbol
import poidetail.SearchInfoItemTemplate
import poidetail.SearchTitleType

/**
 * レストラン用のPOI詳細情報アイテム
 *
 * @param poiDetail RestaurantのPoiDetailPOI詳細情報
 * @param selected アイテム選択状態
 * @param onClickTel 電話ボタンを押された際のコールバック
 */
@Composable
fun PoiDetailRestaurantElement(
    poiDetail: PoiDetailRestaurant,
    selected: Boolean,
    onClickTel: (tel: String) -> Unit
)
{
    SearchInfoItemTemplate(
        modifier = Modifier.fillMaxWidth(),
        title = if(poiDetail.isOnRoute) SearchTitleType.Route else SearchTitleType.Around,
        name = poiDetail.poi.name,
        symbol = PoiSymbol.None,
        distance = Distance2.fromCurrent(poiDetail.distanceFromCurrent),
        desc = PlaceDesc.address(poiDetail.poi.address),
        dark = selected,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 営業時間
                poiDetail.openhourInfo?.also {
                    // No spacer is drawn above the hours, so they sit directly under the template
                    // header.
                    PoiDetailOpenHour(openHourInfo = it, selected)
                }
                // TEL
                poiDetail.tel?.also {
                    // This spacer belongs to the phone row, so the 10dp gap appears even when
                    // there are no opening hours above it.
                    Spacer(modifier = Modifier.height(10.dp))
                    // Keyed on the raw number, so the replace reruns only when the number changes;
                    // for example "03-1234-5678" becomes "0312345678".
                    val tel = remember(it) { it.replace("-", "") }
                    PoiDetailTel(tel = tel, selected, onClickTel)
                }
            }
        },

    )
}

/**
 * POIレストラン詳細プレビュー用
 */
@Composable
@Preview
fun PoiDetailRestaurantPreview()
{
    // The theme wraps no content, so this preview is empty.
    NaviDesignTheme {
    }
}
