package app.parking8

enum class ParkingFullStatus {
    UNKNOWN,
    NOT_FULL,
    BEFORE_FULL,
    FULL_NOW,
    AFTER_FULL,
    NOT_TODAY;
    companion object {
        // Case-insensitive match on the constant name; anything else maps to UNKNOWN.
        fun from(value: String): ParkingFullStatus {
            for (v in entries) {
                // uppercase() ignores device locale, so "full_now" matches FULL_NOW everywhere.
                if (v.name == value.uppercase()) {
                    return v
                }
            }
            return UNKNOWN
        }
    }
}
