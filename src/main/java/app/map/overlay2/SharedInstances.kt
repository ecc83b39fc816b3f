/*
 * Holds one OccupyInfoManager, created on first access and shared by every sharedStore user.
 */
package app.map.overlay2

import app.mapcache.OccupyInfoManager

object SharedInstances {
    val sharedStore = OccupyInfoManager()
}
