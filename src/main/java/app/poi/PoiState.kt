/*
 * Holds the view states for a point-of-interest CCTV. Every state except Empty keeps its PoiCctv,
 * and all but Loading record the URL type.
 */
package app.poi

import app.poi.model.CctvUrl
import app.poi.model.PoiCctv

sealed class PoiState {
    data class Loading(
        val poi: PoiCctv,
    ) : PoiState()

    /**
     * Only this state carries the url string.
     */
    data class Success(
        val poi: PoiCctv,
        val url: String,
        val type: CctvUrl.CctvUrlType,
    ) : PoiState()

    data class Error(
        val poi: PoiCctv,
        val type: CctvUrl.CctvUrlType,
    ) : PoiState()

    data class Stop(
        val poi: PoiCctv,
        val type: CctvUrl.CctvUrlType,
    ) : PoiState()

    data object Empty : PoiState()
}
