/*
 * Renders a place card through SearchInfoItemTemplate with the Around title, no symbol, the
 * distance from the current position and a chosen description. When the place has a phone number,
 * it adds a phone row below. isExpanded switches dark styling for both the card and the phone row.
 */
package search.poi.elements

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviDesignTheme
import app.poi.model.PoiDetailDefault
import poidetail.Distance2
import poidetail.PlaceDesc
import poidetail.PoiDetailTel
import poidetail.PoiSymbol
import poidetail.SearchInfoItemTemplate
import poidetail.SearchTitleType

@Composable
fun PoiDetailDefaultElement(
    poiDetail: PoiDetailDefault,
    isExpanded: Boolean,
    onClickTel: (String) -> Unit,
){
    val around = poiDetail.around
    // An address that only repeats the name adds nothing. In that case a non-empty nearby place
    // name is shown instead, and if there is none, no description is shown.
    val aroundInfo: PlaceDesc = if (poiDetail.poi.address == poiDetail.poi.name) {
        if(around != null && around.placeName.isNotEmpty()) PlaceDesc.around(around.placeName) else PlaceDesc.none()
    } else PlaceDesc.address(poiDetail.poi.address)

    // The around address name is preferred, and a null around falls back to the POI name.
    val address = around?.addrName ?: poiDetail.poi.name
    SearchInfoItemTemplate(
        modifier = Modifier.fillMaxWidth(),
        title = SearchTitleType.Around,
        name = address,
        symbol = PoiSymbol.None,
        distance = Distance2.fromCurrent(poiDetail.distanceFromCurrent),
        desc = aroundInfo,
        dark = isExpanded,
    ) {
        poiDetail.tel?.let { tel -> 
            Spacer(Modifier.height(10.dp))
            // Dashes are stripped once per tel value before PoiDetailTel gets it, e.g. 02-123-4567
            // becomes 021234567.
            remember(tel) { tel.replace("-", "") }.let { tel ->
                PoiDetailTel(
                    tel = tel,
                    isDarkMode = isExpanded,
                    onClickTel = onClickTel
                )
            }
        }
    }
}

@Preview
@Composable
fun PoiDetailDefaultPreview() {
    NaviDesignTheme {

    }
}
