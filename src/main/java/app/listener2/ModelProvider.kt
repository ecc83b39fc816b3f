/*
 * Declares lookups whose results are all nullable; the four traffic getters take (Int, String),
 * and getSnapshot takes the same types under other names.
 */
package app.listener2

interface ModelProvider {

    fun getSession(imo: Int, mmsi: String): app.bradavex.TrafficOverlayGroup?

    fun getSettings(imo: Int, mmsi: String): app.bradavex.TrafficOverlayEmpty?

    fun getProfile(imo: Int, mmsi: String): app.bradavex.TrafficLayer?

    fun getMatch(imo: Int, mmsi: String): app.bradavex.TrafficStateHolder?

    fun getSnapshot(mmsi: Int, type: String): app.map4.ExpiringBitmap?
}
