/*
 * Stores three composable lambdas as fields of one object, so each is created once and reused by
 * reference: a section header for a lazy list, a centered "more" prompt, and a lazy list that
 * shows composite parking info from mock state. The lambdas share no state and need no call order.
 */
package bratavio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body2Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import poidetail.item.common.VerticalInfoTab
import parking.CompositePoiParkingInfo

object ParkingInfoListSingletons {
	/**
	 * Runs inside a lazy list item scope; the 8dp neutral6 divider sits above the parking title
	 * tab, spanning the full width.
	 */
	internal val lambda1: @Composable() LazyItemScope.() -> Unit = { Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Divider(modifier = Modifier.height(8.dp), color = DesignColorPalette.neutral6)
        VerticalInfoTab(title = stringResource(id = NaviVerticalStringIds.navi_vertical_composite_poi_parking_title))
    } }
	
	internal val lambda2: @Composable() () -> Unit = { Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        // The same "more" string serves as the image's content description, so screen readers
        // announce the arrow with the label shown below it.
        Image(painter = painterResource(id = DrawableIds.navi_ic_16_arrow_right_big), contentDescription = stringResource(id = NaviVerticalStringIds.navi_vertical_more))
        Spacer(modifier = Modifier.height(11.dp))
        Text(text = stringResource(id = NaviVerticalStringIds.navi_vertical_more), color = DesignColorPalette.neutral3, style = body2Regular)
    } }
    
	/**
	 * The mock state fills the list, and every callback is a no-op, including the last one, which
	 * ignores its two arguments, so interactions change nothing.
	 */
	internal val lambda3: @Composable() () -> Unit = { LazyColumn { CompositeParkingInfo(state = CompositePoiParkingInfo.mockData, {}, {}, {}, {}, {}, { _, _ -> }) } }
	
}
