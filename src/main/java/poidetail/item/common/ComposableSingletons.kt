/*
 * Holds two composable lambdas as fields. One passes modifier, index and count to
 * ImageListIndicator. The other draws a full-size ImageListContent of the mock images, with 20 dp
 * horizontal padding and no indicator.
 */
package poidetail.item.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletons {
    @JvmField
    val lambda1: @Composable (Modifier, Int, Int) -> Unit = { modifier, index, count ->
        ImageListIndicator(modifier, index, count)
    }

    @JvmField
    val lambda2: @Composable () -> Unit = {
        ImageListContent(
            modifier4Content = Modifier.fillMaxSize(),
            modifier4Image = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp),
            imageSources = ImageSource.mockData,
            hasIndicator = false
        )
    }
}
