/*
 * Compose previews that render RenbezaText under tight size limits. The first preview uses one
 * fixed small box. The second repeats the same text across a list of widths. Tinted backgrounds
 * make the space each text gets visible.
 */
package text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import unnamed.ThemeTokens

@ComponentPreview
@Composable
fun RenbezaText_Preview(){
  // A 100 by 32 dp box with a line height of 100 sp, two lines and autoSize shows how long text is
  // fit into far too little room.
  RenbezaText(
    text = "very very long long text for preview text for previewtext for previewtext for previewtext for preview",
    modifier = Modifier.width(100.dp).height(32.dp).background(ThemeTokens.colors.primary1.copy(alpha = 0.2f)),
    autoSize = TextAutoSize.AutoSize(12.sp),
    lineHeight = 100.sp,
    maxLines = 2
  )
}

@ComponentPreview
@Composable
fun RenbezaText_Preview2(){
  // Widths run from 50 to 400 dp, one list row each, so the same text can be compared as the space
  // grows.
  val widthList = listOf(50,70,80,100,150,200,250,300,350,400)
  LazyColumn {
    items(widthList) { width ->
      Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.width(width.dp).background(Color.Red.copy(alpha = 0.2f))
      ) {
        Text("width : $width")
        // fillMaxWidth gives the text the full row width marked by the red tint, to show autoSize
        // with middle ellipsis over two lines.
        RenbezaText(
          text = "(삼성카드 비씨카드 농협카드 국민카드 1112)",
          autoSize = TextAutoSize.AutoSize(12.sp),
          modifier = Modifier.fillMaxWidth(),
          overflow = TextOverflow.EllipsisMiddle,
          maxLines = 2
        )
        // The 30 dp spacer keeps the rows apart.
        Spacer(modifier = Modifier.size(30.dp))
      }
    }
  }
}
