package app.mapcache

import app.bradavex.TrafficStateHolder

/**
 * What a [MeshLoadListener] hands a loaded mesh to.
 */
typealias MeshLoadCallback = (TrafficStateHolder) -> Unit

/**
 * The parking-lot map overlay is the mesh loader of one lot's map.
 */
typealias ParkingMapOverlay = MeshLoader
