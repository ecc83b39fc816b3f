package app.navi.route

import app.error2.ErrorDetails

/**
 * The address that reverse geocoding found for a point: its parts and the formatted whole.
 */
data class AroundInfo(
    val error: ErrorDetails?,
    val sido: String?,
    val sigungu: String?,
    val dong: String?,
    val fullAddress: String?
)
