/*
 * Immutable value holding one car's ids, names, plate number, fuel type and optional connector and
 * operator lists.
 */
package app.composite.car

import car.CarInfo

data class CompositeCar(
    val id: String,
    val name: String,
    val subName: String?,
    val number: String,
    val manufacturerName: String?,
    val isCarNumberExist: Boolean,
    val fuelType: CarInfo.FuelType?,
    val connectorList: List<String>?,
    val stationOperatorList: List<String>?
)
