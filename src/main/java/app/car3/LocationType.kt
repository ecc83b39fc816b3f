/*
 * Lists four location kinds, each tagged with an Int code from 0 to 3.
 */
package app.car3

enum class LocationType(val value: Int){
 KNLocationType_OnRoute(0),
 KNLocationType_Raw(1),
 KNLocationType_VirtualRoute(2),
 KNLocationType_Indoor(3),
}
