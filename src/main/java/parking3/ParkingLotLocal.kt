/*
 * Describes a parking lot with a nested location and source type; mock builds a sample lot at a
 * given coordinate.
 */
package parking3

import app.config.server.GeoPoint

data class ParkingLotLocal(
	val id : String,
	val location : Location,
	val name : String,
	val sourceType : SourceType,

	val cid : Int?,
	val title : String?,

	val parkingLotId : Int?,
)
{
	companion object
	{
		// Copies only latitude and longitude from the point; name, address, cid and title are
		// fixed, and parkingLotId is null.
		fun mock(wgs84 : GeoPoint) = ParkingLotLocal(
			"CID or parking_lot_id uniq", Location(wgs84.latitude, wgs84.longitude, "예시시 예시구 예시로 1길1", 0)
			, "블랙나이트 주차장", SourceType.T, 219162345, "종일권 3,000원", null
		)
	}

	enum class SourceType
	{
		LOCAL, T
	}

	/**
	 * walkMin may be null; mock sets it to 0.
	 */
	data class Location
		(val lat : Double, val lng : Double, val address : String, val walkMin : Int?)
}
