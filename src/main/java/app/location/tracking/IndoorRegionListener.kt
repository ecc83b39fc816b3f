/*
 * Receives indoor region and zone lists, either of which may be null.
 */
package app.location.tracking

import app.config2.IndoorRegion
import app.config2.IndoorZone

interface IndoorRegionListener {
    fun setIndoorRegions(regions: List<IndoorRegion>?, zones: List<IndoorZone>?)
}
