/*
 * Converts RichLocation values into route NppPoi objects and Destination models. Each conversion
 * first builds a local model from the location's own fields, and a DestinationManager lookup
 * replaces it when the location has a type 2 id. Reactive variants subscribe on the io scheduler,
 * while getDestinationModel blocks its caller.
 */
package app.navi.bridge

import app.destination.Destination
import app.destination2.DestinationManager
import app.destination.Destination2
import app.destination2.convertNPPOI
import app.geo.NPCoordKatec
import app.map.model3.RichLocation
import app.route2.NppPoi
import app.route2.NppPoiLocation
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Single
import java.util.LinkedHashSet

object NppoiConverter {

    // type 1: posId is a POI org id, type 2: posId is a destination id
    private fun toNppoiModel(richLocation: RichLocation): NppPoi {
        var posOrg: String? = null
        var destinationId: String? = null
        // Any other type leaves both ids null.
        if (richLocation.type == 1) {
            posOrg = richLocation.posId
        } else if (richLocation.type == 2) {
            destinationId = richLocation.posId
        }
        // Coordinates are narrowed to Float, and a null name becomes an empty string.
        val nPCoordKatec = NPCoordKatec(richLocation.x.toFloat(), richLocation.y.toFloat())
        val rpFlag = richLocation.rpFlag
        val poiLocation = NppPoiLocation(posOrg, destinationId, nPCoordKatec, richLocation.name ?: "", rpFlag)
        return NppPoi(poiLocation, oldAddress = richLocation.addr, newAddress = richLocation.rnAddr)
    }

    private fun hasDestinationId(richLocation: RichLocation): Boolean {
        return richLocation.type == 2 && !richLocation.posId.isNullOrEmpty()
    }

    private fun toDestinationModel(richLocation: RichLocation): Destination {
        val destination = Destination()
        destination.poiName = richLocation.name
        destination.x = richLocation.x
        destination.y = richLocation.y
        // The Destination takes innerRpFlag, whereas the NppPoi model takes rpFlag.
        destination.rpFlag = richLocation.innerRpFlag
        destination.poiOrg = if (richLocation.type == 1) richLocation.posId else null
        destination.destinationId = if (richLocation.type == 2) richLocation.posId else null
        destination.address = richLocation.addr
        destination.roadAddress = richLocation.rnAddr
        return destination
    }

    // poiId 가 있을경우 poiId로 검색해서 poi를 채운다.
    fun getConvertNppoiObservable(richLocation: RichLocation): Single<NppPoi> {
        val nppPoi = toNppoiModel(richLocation)

        return if (hasDestinationId(richLocation)) {
            // The elvis fallback never applies here, because hasDestinationId has already required
            // posId to be non-empty.
            val destinationId = richLocation.posId ?: ""

            // If the lookup completes without a destination, toSingle emits the locally built
            // nppPoi instead.
            DestinationManager
                .getDestinationById(destinationId)
                .map(Destination2::convertNPPOI)
                .toSingle(nppPoi)
        } else {
            Single.just(nppPoi)
        }.subscribeOn(Schedulers.io())
    }

    fun getConvertNppoiListObservable(list: List<RichLocation>): Single<List<NppPoi>> {
        return if (list.isEmpty()) {
            Single.just(emptyList<NppPoi>())
        } else {
            // concatMapSingle converts one location at a time and keeps input order. The
            // LinkedHashSet then drops any result equal to an earlier one, so two identical
            // locations produce a single entry.
            Observable
                .fromIterable(list)
                .concatMapSingle { getConvertNppoiObservable(it) }
                .collectInto(LinkedHashSet<NppPoi>()) { acc, item -> acc.add(item) }
                .map { it.toList() }
        }.subscribeOn(Schedulers.io())
    }

    fun getDestinationModel(richLocation: RichLocation): Destination {
        var destination = toDestinationModel(richLocation)
        if (hasDestinationId(richLocation)) {
            val destinationId = richLocation.posId ?: ""
            // blockingGet waits on the calling thread and returns the local destination if the
            // lookup emits nothing.
            destination = DestinationManager.getDestinationById(destinationId)
                .blockingGet(destination)
        }
        return destination
    }
}
