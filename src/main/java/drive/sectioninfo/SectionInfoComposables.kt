/*
 * Supplies a ready-made composable that shows the via-point turn icon as a section info image
 * item, wrapped to its content size, with size 0 and tint off.
 */
package drive.sectioninfo

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.guidance.image.RgImage
import app.guide.model.TurnType

/**
 * As a val in an object, the lambda is created once and every access returns that same instance.
 */
internal object SectionInfoComposables {
    /**
     * 途径点
     */
    internal val lambda1: @Composable () -> Unit = {
        (SectionInfoItemImageContent(
            modifier = Modifier.wrapContentSize(),
            image = with(RgImage) { TurnType.Via.value.sectionRgImage() },
            size = 0,
            tint = false
        ))
    }

}
