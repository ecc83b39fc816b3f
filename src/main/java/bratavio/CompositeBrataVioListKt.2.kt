package bratavio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Bold
import app.design.typography.caption1Bold
import app.design.typography.caption1Regular
import app.navigation2.NaviVerticalStringIds
import app.operating.ChargerDetails.ChargerItem
import charging.ChargerState
import coil.compose.AsyncImage
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.getName
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.textColor
import datetime.formatLastUpdatedTime

@Composable
private fun ElectroChargerRowItem(modifier: Modifier, charger: ChargerItem?) {
    // A null charger is the empty right-hand slot of a pair. It gets the primary2 border so it
    // reads differently from a real charger.
    val borderColor = if (charger != null) {
        DesignColorPalette.neutral5
    } else {
        DesignColorPalette.primary2
    }

    Box(
        modifier = modifier
            .border(1.dp, borderColor, RoundedCornerShape(12.dp))
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // For a null charger nothing is drawn inside the box. Its height is just the 12dp padding
        // on each side, and it does not stretch to match its neighbour.
        charger?.let { charger ->
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 8dp spacer belongs to the image, so a charger without an image URL starts
                // directly with the output/state row.
                if (charger.maskingImageUrl != null) {
                    AsyncImage(
                        model = charger.maskingImageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .size(76.dp)
                            .clip(CircleShape),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }

                Row(
                    modifier = Modifier.padding(bottom = 2.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // An output of 0 hides both the kW label and the divider, so the state text
                    // starts the row with no separator before it.
                    if (charger.output != 0) {
                        Text(
                            text = "${charger.output}kW",
                            color = DesignColorPalette.neutral2,
                            style = caption1Bold
                        )
                        Divider(
                            modifier = Modifier
                                .padding(horizontal = 6.dp)
                                .size(width = 1.dp, height = 9.dp)
                                .background(DesignColorPalette.neutral5)
                        )
                    }
                    Text(
                        text = stringResource(charger.state.getName()),
                        color = colorResource(charger.state.textColor),
                        style = body2Bold
                    )
                }
                // Branch order matters: CHARGING is tested first, so it is the only state that
                // passes true to formatLastUpdatedTime. BREAKDOWN always shows the unknown string,
                // even when updatedDateTime is set. Every other state shows unknown only when
                // updatedDateTime is null.
                val lastUpdatedTime = when {
                    charger.state == ChargerState.CHARGING && charger.updatedDateTime != null -> charger.updatedDateTime.let {
                        formatLastUpdatedTime(
                            it.time,
                            LocalContext.current,
                            true
                        ).toString()
                    }

                    charger.state != ChargerState.BREAKDOWN && charger.updatedDateTime != null -> charger.updatedDateTime.let {
                        formatLastUpdatedTime(
                            it.time,
                            LocalContext.current
                        ).toString()
                    }

                    else -> stringResource(NaviVerticalStringIds.navi_vertical_unknown)
                }
                Text(
                    text = lastUpdatedTime,
                    color = DesignColorPalette.neutral2,
                    style = caption1Regular,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * The second item is null when there is no partner charger. That cell is still given weight 1f, so
 * the left charger keeps half of the row width.
 */
@Composable
private fun ElectroChargerRowItems(pair: Pair<ChargerItem, ChargerItem?>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 0.dp,
                vertical = 5.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            ElectroChargerRowItem(modifier = Modifier.weight(1f), charger = pair.first)
            // With equal weights, each cell gets half of the row width that remains after this
            // 10dp gap.
            Spacer(modifier = Modifier.width(10.dp))
            ElectroChargerRowItem(modifier = Modifier.weight(1f), charger = pair.second)
        }
    }
}
