/*
 * Truck height and weight from getTruckDataIfNeeded; -1 marks a missing scheme value.
 */
package app.home.route

data class TruckData(val truckHeight: Int, val truckWeight: Int)
