/*
 * Wraps the loading pager content in a default Material Surface.
 */
package app.carowner.banner

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

@Composable
internal fun LoadingSurfaceLambda() {
    Surface(content = { LoadingPagerLambda() })
}
