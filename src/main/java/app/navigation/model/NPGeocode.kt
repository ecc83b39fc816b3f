/*
 * Holds three nullable fields, and isEmpty is true only when takeNotBlank yields null for all
 * three.
 */
package app.navigation.model

import app.util2.takeNotBlank

data class NPGeocode(
    val sido: String?,
    val sigungu: String?,
    val dong: String?
) { fun isEmpty(): Boolean { return (sido?.takeNotBlank() ?: sigungu?.takeNotBlank() ?: dong?.takeNotBlank()) == null } }
