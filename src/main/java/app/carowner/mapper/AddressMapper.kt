/*
 * Converts a location response into a Location2 domain object, adding the GeoPoint the caller
 * passes in. Each of place, address and region is mapped only when present and is otherwise null.
 */
package app.carowner.mapper

import app.beehive.dto.LocationResp
import app.config.server.GeoPoint
import app.data.Location2

fun LocationResp.toDomainModel(wgs84: GeoPoint): Location2 {
    val placeObj = place?.let {
        Location2.Place2(it.id, it.name)
    }
    val addressObj = address?.let {
        // valueOf throws IllegalArgumentException when the type string matches no AddressType
        // constant name exactly.
        Location2.Address(it.name,
            Location2.Address.AddressType.valueOf(it.type))
    }
    val regionObj = region?.let {
        with(it) { Location2.Region(fullName, endName,
            name1, name2, name3, name4) }
    }
    return Location2(placeObj, addressObj, regionObj, wgs84)
}

/** The mapping above in the object form its Java-style callers use. */
object AddressMapper {
    fun toDomainModel(locationResp: LocationResp, wgs84: GeoPoint): Location2 = locationResp.toDomainModel(wgs84)
}
