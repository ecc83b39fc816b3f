/*
 * Lists parking area categories, each keyed by an integer id. fromId maps an id back to its
 * category, and any id it does not recognize becomes the catch-all entry.
 */
package app.route.model2

enum class ParkingLotAreaType(
    val id: Int
) {
    UNKNOWN(-1),
    GENERAL(1),
    DISABLED_PERSON(2),
    ELECTRIC_VEHICLE(3),
    PREGNANT_WOMAN(4),
    WOMAN(5),
    VALET(6);

    companion object {
        /**
         * Any id other than 1 through 6 falls to the else branch and returns UNKNOWN, including
         * UNKNOWN's own id of -1.
         */
        fun fromId(id: Int): ParkingLotAreaType {
            return when (id) {
                GENERAL.id -> GENERAL
                DISABLED_PERSON.id -> DISABLED_PERSON
                ELECTRIC_VEHICLE.id -> ELECTRIC_VEHICLE
                PREGNANT_WOMAN.id -> PREGNANT_WOMAN
                WOMAN.id -> WOMAN
                VALET.id -> VALET
                else -> UNKNOWN
            }
        }
    }

    @Suppress("unused")
    internal fun toOccupied(): Int {
        return id + 10000
    }
}
