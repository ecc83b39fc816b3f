/*
 * Holds three composable lambdas, each drawing a fixed piece of the electro main home UI from
 * hard-coded data, so none needs screen state or arguments. The first two place an existing
 * widget, the point-and-coupon widget and the pass banner, in a 200 dp box anchored to the top
 * start. The third builds a small card by hand: a one-line title above a row of two
 * badge-and-count pairs. The lambdas share no state and can be invoked in any order.
 */
package electro.main.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.charging.UserInfo
import app.checkpoint.PointAndCoupon
import app.design.typography.DesignColorPalette
import app.electro.model.ElectroMainPassBanner as ElectroMainPassBannerState
import app.toast.toTextDp

 object MainHomeRouteLambdas {
     /**
      * The fixed 200 dp square gives the widget a bounded area no matter where the lambda is
      * invoked.
      */
     internal val `lambda-1`: @Composable () -> Unit = {
         Box(
             modifier = Modifier.size(200.dp),
             contentAlignment = Alignment.TopStart,
         ) {
             // PointAndCoupon is default-constructed, so what is shown depends entirely on that
             // class's default values.
             ElectroMainPointAndCoupon(pointAndCoupon = PointAndCoupon())
         }
     }
     internal val `lambda-2`: @Composable () -> Unit =
         {
             Box(
                 modifier = Modifier.size(200.dp),
                 contentAlignment = Alignment.TopStart,
             ) {
                 // The state class is imported under the alias ElectroMainPassBannerState because
                 // the composable called here has the same simple name. The pass is marked
                 // subscribed and carries a fixed title and message.
                 ElectroMainPassBanner(
                     passBanner = ElectroMainPassBannerState(
                         chargingPass = UserInfo.ChargingPass(
                             subscribe = true,
                             title = "충전패스에 이미 등록 하셨네요!",
                             message = "이제 충전패스를 시작해보세요.",
                         ),
                     ),
                 )
             }
         }
     /**
      * Bottom padding is 8 dp rather than 10 dp, so the card sits slightly tighter below the badge
      * row than on its other sides.
      */
     internal val `lambda-3`: @Composable () -> Unit = {
         Column(
             modifier = Modifier.padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 8.dp),
             verticalArrangement = Arrangement.Top,
             horizontalAlignment = Alignment.Start,
         ) {
             // With maxLines 1 and Ellipsis, a long title is cut off with an ellipsis instead of
             // wrapping, so the badge row keeps its position.
             Text(
                 modifier = Modifier,
                 text = "서울시청 충전소",
                 fontSize = 14.toTextDp(),
                 color = DesignColorPalette.neutral1,
                 overflow = TextOverflow.Ellipsis,
                 maxLines = 1,
             )
             Spacer(modifier = Modifier.size(8.dp))
             Row(
                 horizontalArrangement = Arrangement.Start,
                 verticalAlignment = Alignment.CenterVertically,
             ) {
                 // Clip comes first, so the border and background drawn after it are cut to the 2
                 // dp rounded corners. Padding comes last, so the 4 dp side gaps fall inside the
                 // filled area.
                 Text(
                     modifier = Modifier
                         .clip(shape = RoundedCornerShape(2.dp))
                         .border(1.dp, color = DesignColorPalette.neutral5)
                         .background(DesignColorPalette.primary6)
                         .padding(
                             start = 4.dp,
                             end = 4.dp,
                         ),
                     text = "완",
                     textAlign = TextAlign.Center,
                     fontSize = 12.toTextDp(),
                     color = DesignColorPalette.primary1,
                 )
                 Spacer(modifier = Modifier.size(4.dp))
                 // The 2 dp bottom padding is part of the box that CenterVertically centres, so
                 // the glyphs sit about 1 dp higher than the badges.
                 Text(
                     modifier = Modifier.padding(bottom = 2.dp),
                     text = "2대",
                     textAlign = TextAlign.Center,
                     fontSize = 12.toTextDp(),
                     color = DesignColorPalette.neutral3,
                 )
                 Spacer(modifier = Modifier.size(4.dp))
                 // This badge uses the same chain as the first, with a different border,
                 // background and text colour.
                 Text(
                     modifier = Modifier
                         .clip(shape = RoundedCornerShape(2.dp))
                         .border(1.dp, color = DesignColorPalette.primary1_2)
                         .background(DesignColorPalette.gray_n6)
                         .padding(start = 4.dp, end = 4.dp),
                     text = "급",
                     textAlign = TextAlign.Center,
                     fontSize = 12.toTextDp(),
                     color = DesignColorPalette.neutral2,
                 )
                 Spacer(modifier = Modifier.size(4.dp))
                 // This count has the same 2 dp bottom offset as the first, so both counts line up
                 // with each other.
                 Text(
                     modifier = Modifier.padding(bottom = 2.dp),
                     text = "0대",
                     textAlign = TextAlign.Center,
                     fontSize = 12.toTextDp(),
                     color = DesignColorPalette.neutral3,
                 )
             }
         }
     }
 }
