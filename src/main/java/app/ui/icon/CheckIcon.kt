/*
 * Supplies a filled check-mark vector icon as an Icons.Filled extension, building the 24×24
 * ImageVector on first access and reusing the stored instance afterwards.
 */
package app.ui.icon

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.Dp

/**
 * Holds the built icon and stays null until the getter first runs.
 */
private var cachedCheckIcon: ImageVector? = null

val Icons.Filled.Check: ImageVector
    get() {
        // Returns the stored vector when present, so the builder runs only while the cache is
        // null.
        return cachedCheckIcon
            ?: ImageVector.Builder(
                name = "Filled.Check",
                defaultWidth = Dp(24f),
                defaultHeight = Dp(24f),
                viewportWidth = 24f,
                viewportHeight = 24f,
                autoMirror = false,
            ).apply {
                // A single black-filled path with no stroke, so the stroke settings have no
                // visible effect.
                addPath(
                    name = "",
                    fill = SolidColor(Color.Black),
                    fillAlpha = 1f,
                    stroke = null,
                    strokeAlpha = 1f,
                    strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt,
                    strokeLineJoin = StrokeJoin.Bevel,
                    strokeLineMiter = 1.0f,
                    pathFillType = DefaultFillType,
                    pathData = PathBuilder().apply {
                        // Traces the tick outline in viewport units: the short arm down to the
                        // left, then the long arm up to (21, 7), closed back to the start.
                        moveTo(9.00f, 16.17f)
                        lineTo(4.83f, 12.00f)
                        lineToRelative(-1.42f, 1.41f)
                        lineTo(9.00f, 19.00f)
                        lineTo(21.00f, 7.00f)
                        lineToRelative(-1.41f, -1.41f)
                        close()
                    }.nodes,
                )
            }.build().also {
                cachedCheckIcon = it
            }
    }
