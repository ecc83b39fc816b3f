package app.verticalcode

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation2.NaviVerticalStringIds
import vertical.VerticalCode

/**
 * The name a price or booking row shows for its vertical.
 */
@Composable
fun toName(verticalCode: VerticalCode): String =
    when (verticalCode) {
        VerticalCode.PARKING -> stringResource(NaviVerticalStringIds.navi_vertical_composite_parking_name)
        VerticalCode.VALET -> stringResource(NaviVerticalStringIds.navi_vertical_composite_valet_name)
        VerticalCode.CAR_ELECTRO -> stringResource(NaviVerticalStringIds.navi_vertical_composite_electro_name)
    }
