/*
 * Holds three ready-made composable lambdas in one singleton object. The first centers a grey
 * message in a box with a minimum height. The second lays out a row with a pen icon, a stretching
 * label and a small arrow. The third lists `ProductState.mockData` through `CompositeProductList`
 * inside a centered lazy column.
 */
package bratavio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.design.typography.DesignColorPalette
import app.design.typography.body1Regular
import app.design.typography.body2Regular
import app.navigation2.DrawableIds
import app.navigation2.NaviVerticalStringIds
import app.product.ProductState

/**
 * Each value is built once when the object initializes, so every caller reuses the same lambda
 * instance.
 */
@Suppress("ClassName")
internal object CompositeProductSingletons {
  // Placeholder shown when the product list is empty
  internal val `lambda-1`: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxWidth().heightIn(104.dp).padding(horizontal = 10.dp), contentAlignment = Alignment.Center) {
      // `heightIn` sets only a 104 dp minimum, so a long message can make the box taller, and
      // centered alignment keeps wrapped lines centered within the 10 dp side padding.
      Text(text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_product_empty_msg),
          color = DesignColorPalette.neutral3, textAlign = TextAlign.Center, style =
          body1Regular)
    }
  }

  // Row prompting a parking product request
  internal val `lambda-2`: @Composable () -> Unit = {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically)
    {
      // A null content description means accessibility services skip this icon and rely on the
      // label.
      Image(painter = painterResource(DrawableIds.navi_ic_24_pen_primary3),
          contentDescription = null, modifier = Modifier.size(24.dp))
      // With `weight(1F, true)` the label takes all width left after the 24 dp icon and the 8 dp
      // arrow, which pins the arrow to the row's end.
      Text(text = stringResource(NaviVerticalStringIds.navi_vertical_composite_poi_product_parking_product_request),
          modifier = Modifier.weight(1F, true).padding(horizontal = 4.dp), color =
          DesignColorPalette.primary3, textAlign = TextAlign.Start, style =
          body2Regular)
      Image(painter = painterResource(DrawableIds.navi_ic_16_arrow_right_big_navy),
          contentDescription = null, modifier = Modifier.width(8.dp).height(16.dp))
    }
  }

  // Preview content backed by mock data
  internal val `lambda-3`: @Composable () -> Unit = {
    LazyColumn(horizontalAlignment = Alignment.CenterHorizontally) {
      // The three empty lambdas turn interactions into no-ops, and the three `true` flags are
      // passed by position.
      CompositeProductList(ProductState.mockData, {
      }, {
      }, true, true, true, {
      })
    }
  }
}
