package app.map4

/**
 * The map engine's licence-overlay fetch for the sqlite store (not rebuilt: a plain stand-in that
 * fetches nothing and grants nothing).
 */
object CarControlService {
    fun fetchLicenceOverlay(force: Boolean, code: Int, refresh: Boolean) {}
}
