package bratavio

import app.design.typography.TDesignTheme
import app.design.typography.body1Bold
import app.domain.ElectroChargerCondition
import app.mapping.navi.R
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import poidetail.item.common.MoreButton
import poidetail.item.common.MoreButtonType

// This part of the class shows the preview and the electro charger condition composable.
// Used here, declared in other parts:
//   private fun electroChargerRowTable(list: List<ChargerDetails.ChargerItem>, visibleCount: Int)
//   private fun electroNewChargerAvailable(title: String, total: Int, ready: Int, types: List<ChargerType>)
@Preview(showBackground = true)
@Composable
fun PreviewCompositeBrataVioList() {
    TDesignTheme(useDarkTheme = false) {

    }
}

/**
 * Draws a fast section and a standard section, each with a heading, an available-count summary, a
 * row table and an optional expand or collapse button.
 */
@Composable
private fun ElectroChargerNewCondition(
    condition: ElectroChargerCondition,
    onMoreClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole fast section, including its available-count summary, is skipped when
        // rapidItems is empty, even if chargerAvailables holds counts.
        if (condition.rapidItems.isNotEmpty()) {
            Text(
                text = stringResource(R.string.navi_vertical_composite_poi_electro_condition_rapid),
                style = body1Bold
            )
            Spacer(modifier = Modifier.height(12.dp))

            // Fast chargers count as the sum of superCharger and rapid, with a null count taken as
            // 0. For example, superCharger total 4 and rapid total null give 4.
            val rapidTotalCount =
                (condition.chargerAvailables.superCharger.total ?: 0) + (condition.chargerAvailables.rapid.total
                    ?: 0)
            val rapidReadyCount =
                (condition.chargerAvailables.superCharger.ready ?: 0) + (condition.chargerAvailables.rapid.ready
                    ?: 0)
            electroNewChargerAvailable(
                title = stringResource(R.string.navi_vertical_composite_poi_electro_rapid),
                total = rapidTotalCount,
                ready = rapidReadyCount,
                types = condition.rapidChargerTypes
            )
            Spacer(modifier = Modifier.height(12.dp))

            electroChargerRowTable(condition.rapidItems, condition.rapidVisibleItemCount)
            // Both sections share the same onMoreClick and onCloseClick, so the callback alone
            // does not tell which section was tapped.
            when (val state = condition.rapidMoreState) {
                is ElectroChargerCondition.MoreState.ShowMoreState -> {
                    Spacer(modifier = Modifier.height(18.dp))
                    // Centring applies only to the button; the rest of the column stays
                    // start-aligned.
                    MoreButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        moreButtonType = MoreButtonType.ExpandType(
                            stringResource(R.string.navi_vertical_composite_poi_electro_charger_more)
                        ),
                        onClick = onMoreClick
                    )
                }

                is ElectroChargerCondition.MoreState.CollapsedMoreState -> {
                    Spacer(modifier = Modifier.height(18.dp))
                    MoreButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        moreButtonType = MoreButtonType.CollapseType(
                            stringResource(R.string.navi_vertical_close)
                        ),
                        onClick = onCloseClick
                    )
                }

                is ElectroChargerCondition.MoreState.HiddenMoreState -> Unit
                // A null state draws nothing, the same as HiddenMoreState, so the 18.dp gap before
                // the button is left out too.
                null -> Unit
            }
            // This bottom gap separates the fast section from the standard section below it.
            Spacer(modifier = Modifier.height(40.dp))
        }
        // The standard section is skipped on an empty slowItems, just as the fast section is
        // skipped on an empty rapidItems.
        if (condition.slowItems.isNotEmpty()) {
            Text(
                text = stringResource(R.string.navi_vertical_composite_poi_electro_condition_slow),
                style = body1Bold
            )
            Spacer(modifier = Modifier.height(12.dp))

            // Standard chargers count as the sum of slow and destinationCharger, with nulls taken
            // as 0. For example, slow ready 2 and destinationCharger ready 1 give 3.
            val slowTotalCount =
                (condition.chargerAvailables.slow.total ?: 0) + (condition.chargerAvailables.destinationCharger.total ?: 0)
            val slowReadyCount =
                (condition.chargerAvailables.slow.ready ?: 0) + (condition.chargerAvailables.destinationCharger.ready ?: 0)


            electroNewChargerAvailable(
                title = stringResource(R.string.navi_vertical_composite_poi_electro_standard),
                total = slowTotalCount,
                ready = slowReadyCount,
                types = condition.slowChargerTypes
            )
            Spacer(modifier = Modifier.height(12.dp))
            electroChargerRowTable(condition.slowItems, condition.slowVisibleItemCount)

            when (val state = condition.slowMoreState) {
                is ElectroChargerCondition.MoreState.ShowMoreState -> {
                    Spacer(modifier = Modifier.height(18.dp))
                    MoreButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        moreButtonType = MoreButtonType.ExpandType(
                            stringResource(R.string.navi_vertical_composite_poi_electro_charger_more)
                        ),
                        onClick = onMoreClick
                    )
                }

                is ElectroChargerCondition.MoreState.CollapsedMoreState -> {
                    Spacer(modifier = Modifier.height(18.dp))
                    MoreButton(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        moreButtonType = MoreButtonType.CollapseType(
                            stringResource(R.string.navi_vertical_close)
                        ),
                        onClick = onCloseClick
                    )
                }

                is ElectroChargerCondition.MoreState.HiddenMoreState -> Unit
                null -> Unit
            }
            Spacer(modifier = Modifier.height(34.dp))
        }
    }
}
