/*
 * Lists the request kinds with their numeric values and maps a value to a priority.
 */
package app.http

enum class RequestType(val value: Int) {
    KNHttpRequestType_Packet(0),
    KNHttpRequestType_GeoMesh(1),
    KNHttpRequestType_TextMesh(2),
    KNHttpRequestType_Resource(3),
    KNHttpRequestType_ParkingMesh(4);

    /**
     * Uses only opt, not the receiver: 2 and 3 give 1, while 0, 1, 4 and any unknown value give 0.
     */
    fun convertPriority(opt: Int): Int {
        return when (opt) {
            KNHttpRequestType_Packet.value,
            KNHttpRequestType_GeoMesh.value,
            KNHttpRequestType_ParkingMesh.value -> 0
            KNHttpRequestType_TextMesh.value,
            KNHttpRequestType_Resource.value -> 1
            else -> 0
        }
    }
}
