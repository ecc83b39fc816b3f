/*
 * Decodes one downloaded map payload and stores it in the Realm map cache, choosing the decoder
 * and record type from the numeric type code. run reads data, md5 and version from the values map
 * and builds unmanaged Realm model objects on the calling thread. It then launches a coroutine in
 * scope on the side dispatcher, which writes them with insertOrUpdate inside one transaction.
 * Level data (0, 1000, 2000), parking maps (3000), combined style sets (12000), geometry styles
 * (10000 to 10003) and label styles (11001 to 11008) each have their own branch, and every record
 * carries the same type, version and md5.
 */
package app.map4

import app.config4.MapLevelDataCompactParser
import app.config4.MapLevelDataParser
import app.dispatch.DispatcherPools
import app.download2.ByteReader
import app.geo5.FloatRange
import app.geo5.IndexedRange
import app.geo5.IntRange2
import app.geo5.IntRangeBounds
import app.map.convert.toFloatList
import app.map.convert.toStyleEntries
import app.map.convert.toStyleMap
import app.model.AreaTypeDesc
import app.model.FloorInfo
import app.model.LevelInfo
import app.model.MapInfo
import app.model.MapRecord
import app.model.ParkingLotInfo
import app.model.ParkingMap
import app.model3.RealmFileRecord
import app.model3.RealmPageRecord
import app.route.model2.ParkingMapInfo
import app.style.StyleDecoder
import io.realm.RealmList
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * scope owns the write coroutines, so cancelling it before a launched block starts drops that
 * write; values is expected to hold data as a ByteArray, md5 as a String and version as an Int.
 */
class MapDataSaveJob(val scope:CoroutineScope,val type:Int,val category:String,val values:Map<String,Serializable>){



    // Returns the launched job, Unit, or null when the payload is missing or could not be parsed.
    fun run(): Any? {
        // Each cast throws ClassCastException if the key holds another type, while a missing key
        // gives null. These reads run before the category check, so a mistyped value fails even
        // for ignored categories.
        val data=values["data"] as ByteArray?
        val md5=(values["md5"] as String?)?:""
        // A missing md5 falls back to an empty string and a missing version to 0.
        val version=(values["version"] as Int?)?:0
        // Only the attribute category is stored; any other category is answered with Unit without
        // decoding.
        if(category!="attribute") return Unit
        when(type){
            0,1000 ->{
                // A null or unparsable payload ends the call with null. A parsed result lacking
                // bounds or levels saves nothing but still returns Unit.
                val levelinfo= MapLevelDataParser.parse(data)?:return null
                if(levelinfo.hasBounds()&&levelinfo.hasLevels()) {
                    // Copies the min and max corners into IntRangeBounds, so min (0,0) and max
                    // (512,256) become IntRange2(0,0) to IntRange2(512,256).
                    val bounds = levelinfo.bounds.let { bound ->
                        IntRangeBounds(IntRange2(bound.min.x, bound.min.y), IntRange2(bound.max.x, bound.max.y))
                    }
                    val datamap = RealmList<LevelInfo>()
                    // One LevelInfo per entry of levels2, kept in parse order, with mesh size,
                    // mesh counts and scale range copied field by field.
                    levelinfo.levels2.forEach { level ->
                        datamap.add(
                            LevelInfo(
                                level.levelId,
                                level.logicalLevelId,
                                level.meshWidth,
                                level.meshHeight,
                                level.meshXCount,
                                level.meshYCount,
                                level.minScale,
                                level.maxScale,
                            )
                        )
                    }
                    val mapinfo =
                        MapInfo(type, version, md5, bounds, levelinfo.scale, datamap)
                    // This branch returns Unit instead of the job, so callers cannot wait for the
                    // write. If RealmMapCache.realm is null, the record is not saved and nothing
                    // reports it.
                    scope.launch(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        // executeTransaction commits when the block finishes and rolls back if it
                        // throws.
                        RealmMapCache.realm?.executeTransaction {
                            it.insertOrUpdate(mapinfo)
                        }
                    }
                }
                return Unit
            }
            2000 ->{
                // Follows the same flow as the branch above, but the compact parser's isValid gate
                // replaces the bounds-and-levels check, and the result is a MapRecord, which takes
                // no scale.
                val compact= MapLevelDataCompactParser.parse(data)?:return null
                if(compact.isValid) {
                    val bounds = compact.bounds.let { bound ->
                        IntRangeBounds(IntRange2(bound.min.x, bound.min.y), IntRange2(bound.max.x, bound.max.y))
                    }
                    val datamap = RealmList<LevelInfo>()
                    compact.levels.forEach { level ->
                        datamap.add(
                            LevelInfo(
                                level.levelId,
                                level.logicalLevelId,
                                level.meshWidth,
                                level.meshHeight,
                                level.meshXCount,
                                level.meshYCount,
                                level.minScale,
                                level.maxScale,
                            )
                        )
                    }
                    val record = MapRecord(type, version, md5, bounds, datamap)
                    scope.launch(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        RealmMapCache.realm?.executeTransaction {
                            it.insertOrUpdate(record)
                        }
                    }
                }
                return Unit
            }

            3000 ->{
                if(data!=null) {
                    // Each parking lot becomes a ParkingLotInfo holding its own floor list and
                    // boundary polygon; a lot with 3 floors and 4 boundary points yields 3
                    // FloorInfo and 4 FloatRange entries.
                    val pinfo = ParkingMapInfo.decoder.parse(ByteReader(data))
                    val pinfos = RealmList<ParkingLotInfo>().apply {
                        pinfo.parkingLotInfos.forEach {
                            val floors = RealmList<FloorInfo>().apply {
                                it.floorInfos.forEach {
                                    this.add(FloorInfo(it.id, it.scale, it.name))
                                }
                            }
                            val line = RealmList<FloatRange>().apply {
                                it.boundaryPoints.forEach {
                                    this.add(FloatRange(it.x, it.y))
                                }
                            }
                            this.add(ParkingLotInfo(it.id, it.name, floors, line))
                        }
                    }
                    val levels = RealmList<IndexedRange>().apply {
                        pinfo.logicalLevels.forEach {
                            // IndexedRange receives minScale, maxScale and levelId in that
                            // argument order.
                            this.add(IndexedRange(it.minScale, it.maxScale, it.levelId))
                        }
                    }
                    val areatyxes = RealmList<AreaTypeDesc>().apply {
                        pinfo.areaTypeDescMap.forEach {
                            // One AreaTypeDesc per map entry, storing the key's id rather than the
                            // key object, in the map's iteration order.
                            this.add(AreaTypeDesc(it.key.id, it.value))
                        }
                    }
                    val parkingmap = ParkingMap(
                        type, version, md5, pinfos, levels, pinfo.precision, areatyxes
                    )
                    // Unlike the level branches, this returns the launched Job, so the caller can
                    // join or cancel the write.
                    return scope.launch(DispatcherPools.ProcessingDispatchers.sideDispatcher) {

                        RealmMapCache.realm?.executeTransaction {
                            it.insertOrUpdate(parkingmap)
                        }
                    }
                }
            }


            12000 -> {
                if(data!=null) {
                    // Background and text are each optional. An absent part leaves its record
                    // null, and a style set with neither still launches a transaction that inserts
                    // nothing.
                    val style = StyleDecoder.parseStyleSet(data)
                    val geo = style.background?.let {
                        RealmFileRecord(
                            type,
                            version,
                            md5,
                            it.dayColors?.toFloatList(),
                            it.nightColors?.toFloatList(),
                            it.polyStyleMap.toStyleMap()
                        )
                    }
                    val labels = style.text?.let {
                        RealmPageRecord(type, version, md5, it.labels.toStyleEntries())
                    }
                    return scope.launch(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        RealmMapCache.realm?.executeTransaction {
                            // Both records go into one transaction, so a failure while writing the
                            // labels also rolls back the background record.
                            geo?.apply { it.insertOrUpdate(this) }
                            labels?.apply { it.insertOrUpdate(this) }
                        }
                    }
                }
            }

            10000,10001,10002,10003->{
                if(data!=null) {
                    // Geometry-only payloads store just a RealmFileRecord, built the same way as
                    // the background record of type 12000.
                    val geo = StyleDecoder.parseGeometry(data)
                    val item = RealmFileRecord(
                        type,
                        version,
                        md5,
                        geo.dayColors?.toFloatList(),
                        geo.nightColors?.toFloatList(),
                        geo.polyStyleMap.toStyleMap()
                    )
                    return scope.launch(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        RealmMapCache.realm?.executeTransaction {
                            it.insertOrUpdate(item)
                        }
                    }
                }
            }

            11001,11002,11003,11004,11005,11006,11007,11008->{
                if(data!=null) {
                    // Label-only payloads store just a RealmPageRecord, built like the text record
                    // of type 12000.
                    val label = StyleDecoder.parseLabels(data)
                    val item = RealmPageRecord(type, version, md5,label.labels.toStyleEntries())
                    return scope.launch(DispatcherPools.ProcessingDispatchers.sideDispatcher) {
                        RealmMapCache.realm?.executeTransaction {
                            it.insertOrUpdate(item)
                        }
                    }
                }
            }

            else -> return Unit

        }
        // Reached only by the 3000, 12000, 10000 to 10003 and 11001 to 11008 branches when data is
        // null.
        return null
    }

}
