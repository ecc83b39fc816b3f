/*
 * Holds one car's id, name, plate number and optional fuel type, connector and operator lists as
 * an immutable value.
 */
package parking3

import car.CarInfo

data class ParkingCar(
	val id : String,

	val name : String,

	val subName : String?,
	val number : String,
	val manufacturerName : String?,

	val isCarNumberExist : Boolean,
	val fuelType : CarInfo.FuelType?,
	val connectorList : List<String>?,
	val stationOperatorList : List<String>?,
)
