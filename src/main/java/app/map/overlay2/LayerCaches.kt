/*
 * Holds five nullable MapStyle slots in one process-wide object. Each clear method nulls exactly
 * one slot. The slots are public vars, so callers can also set or read them directly.
 */
package app.map.overlay2

import app.style.MapStyle

object LayerCaches {
    var primaryCache: MapStyle? = null
    var secondaryCache: MapStyle? = null
    var tertiaryCache: MapStyle? = null
    var quaternaryCache: MapStyle? = null
    var quinaryCache: MapStyle? = null

    fun clearPrimaryCache() {
        primaryCache = null
    }

    fun clearSecondaryCache() {
        secondaryCache = null
    }

    fun clearTertiaryCache() {
        tertiaryCache = null
    }

    fun clearQuaternaryCache() {
        quaternaryCache = null
    }

    fun clearQuinaryCache() {
        quinaryCache = null
    }
}
