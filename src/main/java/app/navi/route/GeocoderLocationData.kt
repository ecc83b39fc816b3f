/*
 * Carries an optional error with nullable address parts; fullAddress defaults to null.
 */
package app.navi.route

import app.error2.ErrorDetails

data class GeocoderLocationData(
    val error: ErrorDetails?,
    val sido: String?,
    val sigungu: String?,
    val dong: String?,
    val fullAddress: String? = null,
)
