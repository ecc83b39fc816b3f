/*
 * Roles a Poi can take, each with the number stored in its Parcel and byte forms.
 */
package app.error2

enum class DestinationType(val value: Int) {
    KNPOIDestinationType_Origin(0),
    KNPOIDestinationType_Destination(1),
    KNPOIDestinationType_PickUp(2),
}
