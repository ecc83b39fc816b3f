// A plain stand-in for the map renderer's GL 3 layer renderer: it draws nothing beyond the base renderer.
package app.map.render2

import android.content.Context
import app.download2.DisplayHelper
import app.map.render.MapRenderer
import app.style.MapStyle

/**
 * The renderer for GL version tiers 30 and 31.
 */
class MapLayerRenderer(
    style: MapStyle,
    textStyle: MapStyle?,
    markerId: Int,
    context: Context,
    density: Float,
    displayHelper: DisplayHelper
) : MapRenderer(style, textStyle, markerId, context, density, displayHelper)
