/*
 * Builds the list-item composable for a parking POI. The title category and the distance basis are
 * chosen from the route and destination flags, and the name and address are passed to
 * SearchInfoItemTemplate. The content slot is a column with an optional line joining charge and
 * free-space text, optional free-parking conditions, and then the tags. The selected flag doubles
 * as the template's dark flag and is also passed to the description and tag rows.
 */
package search.poi.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviDesignTheme
import app.poi.model.PoiDetailParking
import app.util2.toPriceFormat
import app.util2.toTimeFormat
import ui.vectorres.StringResources as StringRes
import poidetail.Distance2
import poidetail.PlaceDesc
import poidetail.PoiDetailDescContent
import poidetail.PoiDetailFreeParking
import poidetail.PoiDetailTag
import poidetail.PoiSymbol
import poidetail.SearchInfoItemTemplate
import poidetail.SearchTitleType

/**
 * 駐車場用のPOI詳細情報アイテム
 *
 * @param modifier
 * @param poiDetail ParkingのPoiDetailPOI詳細情報
 * @param selected アイテム選択状態
 */
@Composable
fun PoiDetailParkingElement(modifier: Modifier, poiDetail: PoiDetailParking, selected: Boolean)
{
    SearchInfoItemTemplate(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        title = if(poiDetail.isOnRoute) {
            // The on-route flag wins over around-destination, so Around is used only when neither
            // flag is set.
            SearchTitleType.Route
        } else {
            if(poiDetail.isAroundDestination) {
                SearchTitleType.AroundDestination
            }
            else {
                SearchTitleType.Around
            }
        },
        name = poiDetail.poi.name,
        symbol = PoiSymbol.None,
        distance = if(poiDetail.isAroundDestination) {
            // Distance follows isAroundDestination alone, so an item that is both on route and
            // around the destination gets the Route title but a distance measured from the
            // destination.
            Distance2.fromDestination(poiDetail.distanceFromDestination)
        } else {
            Distance2.fromCurrent(poiDetail.distanceFromCurrent)
        },
        desc = PlaceDesc.address(poiDetail.poi.address),
        dark = selected,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                var details : String? = null
                // 料動情報
                val charge = if (poiDetail.basicDuration > 0 && poiDetail.basicPrice > 0) {
                    stringResource(
                        StringRes.search_parking_charge,
                        toTimeFormat(poiDetail.basicDuration),
                        toPriceFormat(poiDetail.basicPrice),
                    )
                } else null

                // 空き情報
                val availableSpace = if (poiDetail.availableSpace > 0) {
                    // A count of zero is treated as no information, so nothing is shown rather
                    // than a zero count.
                    stringResource(StringRes.search_parking_available, poiDetail.availableSpace.toString())
                } else null

                // With both texts present they are joined as "charge ・ space". With one present,
                // that one is used alone. With neither, details stays null and both the row and
                // its spacer are skipped.
                if (charge != null && availableSpace != null) {
                    details = "$charge ・ $availableSpace"
                } else{
                    details = charge ?: availableSpace
                }

                details?.also{
                    Spacer(modifier = Modifier.height(2.dp))
                    PoiDetailDescContent(details, selected)
                }

                // The conditions row and its 2dp spacer appear only when free-parking info is
                // non-null.
                poiDetail.parkingFreeInfo?.also {
                    // 駐車場利用条件
                    Spacer(modifier = Modifier.height(2.dp))
                    PoiDetailFreeParking(it)
                }
                // The tags are always drawn, 10dp below whichever row comes last above them.
                Spacer(modifier = Modifier.height(10.dp))
                PoiDetailTag(poiDetail.tagList,selected)
            }

        },

    )
}


/**
 * POI駐車場詳細情報プレビュー用
 */
@Composable
@Preview
fun PoiDetailParkingPreview()
{
    // The theme wraps no content, so the preview renders nothing.
    NaviDesignTheme {
    }
}
