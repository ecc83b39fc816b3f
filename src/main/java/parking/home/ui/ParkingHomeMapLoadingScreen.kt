/*
 * Fills all available space with a tiled drawable pattern and provides a themed preview of it.
 */
package parking.home.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.tooling.preview.Preview
import app.design.typography.TDesignTheme
import navi.resources.NaviDrawableIds

@Composable
public fun ParkingHomeMapLoadingScreen() {
    val imageBitmap: ImageBitmap = ImageBitmap.imageResource(id = NaviDrawableIds.navi_im_bg_pattern)
    // remember has no keys, so the brush is built once from the first bitmap and reused on every
    // recomposition.
    val shaderBrush: ShaderBrush = remember {
        // Repeating on both axes lets a small pattern image cover a box of any size.
        ShaderBrush(
            shader = ImageShader(
                image = imageBitmap,
                tileModeX = TileMode.Repeated,
                tileModeY = TileMode.Repeated
            )
        )
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(shaderBrush)
    )
}

@Composable
@Preview
private fun ParkingHomeMapLoadingScreenPreview() {
    // The preview wraps the screen in the design theme before rendering it.
    TDesignTheme {
        ParkingHomeMapLoadingScreen()
    }
}
