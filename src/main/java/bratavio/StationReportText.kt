/*
 * Shows the station report summary as one centred, highlighted, bold line in primary1 colour. It
 * sits inside a full-width column that is at least 44dp tall and centres the text vertically.
 */
package bratavio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.domain.CompositePoiBrataVio
import app.design.typography.body2Regular
import app.design.typography.DesignColorPalette
import vertical.common.compose.applyHighlightAndBold

@Composable
internal fun StationReportText(info: CompositePoiBrataVio) {
    // The 44dp minimum keeps the row's height even when the report is short or empty.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = info.reviewSummary.stationReport.orEmpty().applyHighlightAndBold(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 10.dp,
                    vertical = 10.dp
                ),
            color = DesignColorPalette.primary1,
            style = body2Regular,
            textAlign = TextAlign.Center
        )
    }
}
