/*
 * Holds optional map scale ratio and font size values, both defaulting to null.
 */
package app.lab

data class AutoMapEntity(
    val mapScaleRatio : MapScaleRatio? = null,
    val mapFontSize : MapFontSize? = null
)
