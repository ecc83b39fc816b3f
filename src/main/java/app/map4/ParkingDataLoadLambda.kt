/*
 * Finishes loading indoor parking data after an earlier step. On an error it only forwards that
 * error. Otherwise it reads two cached attribute blobs (codes 3000 and 12000), decodes them into
 * the parking map info and style set held in shared config, and builds a parking overlay centred
 * on the primary map's level bounds. It then attaches a path-request listener to the overlay and
 * makes sure an occupancy-info downloader exists. Finally it replaces the navigator's parking-lot
 * manager with one whose metadata list mirrors the overlay's parking lots.
 */
package app.map4

import app.car3.NaviSdk
import app.car3.SimulNavigator
import app.download2.ByteReader
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geom.FloatPoint
import app.map.overlay2.LayerCaches
import app.map.overlay2.MapConfig
import app.mapcache.OccupyInfoManager
import app.mapcache.ParkingMapOverlay
import app.parking3.ParkingLotRequester
import app.route.model2.ParkingMapInfo
import app.route.segment.ParkingLotMetaData
import app.style.StyleDecoder

class ParkingDataLoadLambda(
    private val loader: MapDataManager,
    private val onComplete: ((ErrorDetails?) -> Unit)?
) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        if (p1 != null) {
            onComplete?.invoke(p1)
        } else {
            val parkingMapData = loader.loadCachedData("attribute", 3000)
            // as? gives null when the entry is missing or is not a ByteArray, and that null leads
            // to the error branch below.
            val parkingMapDataBytes = parkingMapData?.get("data") as? ByteArray
            val styleSetData = loader.loadCachedData("attribute", 12000)
            val styleSetBytes = styleSetData?.get("data") as? ByteArray
            
            if (parkingMapDataBytes != null && styleSetBytes != null) {
                val currentMeta = loader.primaryMap
                if (currentMeta != null) {
                    // The centre of these bounds becomes the overlay's centre point.
                    val mapBounds = currentMeta.levels
                    if (mapBounds != null) {
                        // Decode Parking Map
                        val decoder = ParkingMapInfo.decoder
                        val reader = ByteReader(parkingMapDataBytes)
                        val parkingMapInfo = decoder.decode(reader)
                        // The decoded info is stored in MapConfig first, then read back with !!
                        // when the overlay is built.
                        MapConfig.indexData = parkingMapInfo
                        
                        // Decode Style Set
                        LayerCaches.quinaryCache = StyleDecoder.parseStyleSet(styleSetBytes)
                        
                        val center = FloatPoint(mapBounds.centerX(), mapBounds.centerY())
                        val parkingPath = ParkingMapOverlay(
                            MapConfig.indexData!!,
                            LayerCaches.quinaryCache!!,
                            center
                        )
                        loader.floorData = parkingPath
                        
                        // An existing downloader is kept; a new one is created only when none is
                        // set.
                        if (loader.downloader == null) {
                            val occupyInfoManager = OccupyInfoManager()
                            loader.downloader = occupyInfoManager
                        }
                        
                        loader.floorData?.let { overlay ->
                            overlay.listener = ParkingPathRequest(loader, overlay, mapBounds)
                        }

                        val naviSdk: NaviSdk = SimulNavigator
                        val lotRequester = ParkingLotRequester()
                        // A fresh requester replaces any earlier manager each time this path runs,
                        // before its metadata list is filled.
                        naviSdk.parkingLotManager = lotRequester
                        loader.floorData?.metadata?.parkingLotInfos?.let { lotInfos ->
                            naviSdk.parkingLotManager?.metaDatas?.let { metaDatas ->
                                synchronized(metaDatas) {
                                    metaDatas.clear()
                                    for (parkingLotInfo in lotInfos) {
                                        metaDatas.add(
                                            ParkingLotMetaData(
                                                parkingLotInfo.name,
                                                parkingLotInfo.id,
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        onComplete?.invoke(null)
                    } else {
                        // A missing level set, like a missing primary map below, is not reported
                        // as an error: completion still gets null.
                        onComplete?.invoke(null)
                    }
                } else {
                    onComplete?.invoke(null)
                }
            } else {
                // Only a missing blob from either cache entry is reported as an error.
                onComplete?.invoke(ErrorFactory.error())
            }
        }
    }
}
