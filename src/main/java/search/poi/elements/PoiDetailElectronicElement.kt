/*
 * Renders a charging-station card. SearchInfoItemTemplate shows the name, symbol, distance and
 * address. Its content column stacks connector info, then rapid and slow charger availability with
 * the update time, then tags. isExpanded is passed to every part as its dark mode, and the preview
 * draws it from the singleton's mock lambda.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.drive.theme.NaviDesignTheme
import app.poi.model.PoiDetailElectronic
import app.search.state.PoiSearchState
import poidetail.Distance2
import poidetail.PlaceDesc
import poidetail.PoiDetailElectronicCharger
import poidetail.PoiDetailElectronicConnector
import poidetail.PoiDetailTag
import poidetail.PoiSymbol
import poidetail.SearchInfoItemTemplate
import poidetail.SearchTitleType

@Composable
fun PoiDetailElectronicElement(
    modifier: Modifier,
    poiDetail: PoiDetailElectronic,
    isExpanded: Boolean,
    from: PoiSearchState.SelectSource,
) {
    SearchInfoItemTemplate(
        modifier = Modifier.fillMaxWidth().then(modifier),
        title = if(poiDetail.isOnRoute && from == PoiSearchState.SelectSource.ON_ROUTE) SearchTitleType.Route else SearchTitleType.Around,
        name = poiDetail.poi.name,
        symbol = PoiSymbol.create(poiDetail.symbol, PoiDetailElectronic::class),
        distance = Distance2.fromCurrent(poiDetail.distanceFromCurrent),
        desc = PlaceDesc.address(poiDetail.poi.address),
        dark = isExpanded,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            Spacer(Modifier.height(2.dp))
            PoiDetailElectronicConnector(
                opName = poiDetail.opName,
                connectorList = poiDetail.connectorList,
                isDarkMode = isExpanded,
            )
            Spacer(Modifier.height(2.dp))
            // Rapid and slow chargers are passed as separate total and available pairs, alongside
            // the update time.
            PoiDetailElectronicCharger(
                totRapid = poiDetail.rapidTotal,
                availRapid = poiDetail.rapidAvailable,
                totSlow = poiDetail.slowTotal,
                availSlow = poiDetail.slowAvailable,
                updateTime = poiDetail.updateTime,
                isDarkMode = isExpanded,
            )
            Spacer(Modifier.height(10.dp))
            PoiDetailTag(
                tagList = poiDetail.tagList,
                isDarkMode = isExpanded,
            )
        }
    }
}

@Preview
@Composable
fun PoiDetailElectronicListPreview() {
    // The preview content is the lambda that uses mock data, ON_ROUTE and a collapsed card.
    NaviDesignTheme(ComposableSingletonsPoiDetailElectronicElement.lambda1)
}
