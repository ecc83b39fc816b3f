package app.poi.model

/**
 * What the CCTV view shows: nothing, a CCTV being loaded, a playable CCTV, or a CCTV that failed.
 */
sealed class CctvData {
    data object CctvIdleState : CctvData()

    data class CctvLoadingState(val poiCCTV: PoiCctv) : CctvData()

    data class CctvModel(
        val poiCCTV: PoiCctv,
        val url: String,
        val type: CctvUrl.CctvUrlType,
    ) : CctvData()

    data class CctvErrorState(
        val poiCCTV: PoiCctv,
        val type: CctvUrl.CctvUrlType,
    ) : CctvData()
}
