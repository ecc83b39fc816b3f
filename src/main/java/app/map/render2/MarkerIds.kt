/*
 * Creates map marker renderers and numbers them from two process-wide counters held in this
 * object. createMarker picks the renderer class by GL version tier, hands it the current idCounter
 * value, then advances the counters, so each created renderer gets the next id.
 */
package app.map.render2

import android.content.Context
import app.camera.GlVersionTier
import app.download2.DisplayHelper
import app.map.render.MapRenderer
import app.style.MapStyle
import java.util.concurrent.atomic.AtomicInteger

object MarkerIds {
    @JvmField
    val idCounter = AtomicInteger(100000000)

    @JvmField
    val offsetCounter = AtomicInteger(10000)

    object MarkerFactory {
        fun getOffsetCounter(): AtomicInteger {
            return offsetCounter
        }

        fun createMarker(
            marker: MapStyle?,
            textStyle: MapStyle?,
            context: Context,
            density: Float,
            displayHelper: DisplayHelper
        ): MapRenderer? {

            // A null marker style gives null and leaves both counters untouched.
            return marker?.let {
                // Tiers 30 and 31 get MapLayerRenderer, and any other tier gets GlShapeRenderer.
                val renderer = when (GlVersionTier.glVersionTier) {
                    30, 31 -> MapLayerRenderer(
                        style = it,
                        textStyle = textStyle,
                        markerId = idCounter.get(),
                        context = context,
                        density = density,
                        displayHelper = displayHelper
                    )

                    else -> GlShapeRenderer(
                        styler = it,
                        overlayStyle = textStyle,
                        viewMode = idCounter.get(),
                        aContext = context,
                        scale = density,
                        kndipUtils = displayHelper
                    )
                }

                // The first marker, id 100000000, leaves the offset at 10000, and each later one
                // adds 1,000, so the second marker raises it to 11000.
                if (idCounter.get() != 100000000) offsetCounter.set(offsetCounter.get() + 1_000)
                idCounter.incrementAndGet()

                renderer
            }
        }
    }
}
