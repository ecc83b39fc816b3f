/*
 * Holds the preview body for MyPlaceContent: a full-width, 90 dp tall slot with 16 dp horizontal
 * padding, holding an item built from a very long repeated text so the two-line ellipsis shows.
 */
package app.home.myplace

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.place.MyPlaceInfo
import app.place.PlaceInfo
import kotlin.collections.emptyList

/**
 * Composable lambdas used by the MyPlaceContent preview.
 */
internal object MyPlaceContentSingletons {
  val `lambda-1`: @Composable () -> Unit = @Composable {
    MyPlaceContent(
        modifier = Modifier
          .fillMaxWidth()
          .height(90.dp)
          .padding(horizontal = 16.dp),
        item = MyPlaceInfo("1", emptyList(), PlaceInfo.dummy.copy("가상시 예시구 샘플로 100가상시 예시구 샘플로 100가상시 예시구 샘플로 100가상시 예시구 샘플로 100가상시 예시구 샘플로 100"), MyPlaceInfo.PlaceType.PLACE)
        )
  }
}
