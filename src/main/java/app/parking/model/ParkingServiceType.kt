/*
 * Parking service kinds. For example, from("VALET") gives VALET, while "valet" gives UNKNOWN.
 */
package app.parking.model

enum class ParkingServiceType {
    UNKNOWN, PARKING, VALET, CAR_ELECTRO;

    companion object {

        fun from(code: String) = entries.find {
            it.name == code
        } ?: UNKNOWN
    }
}
