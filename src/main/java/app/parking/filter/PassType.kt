package app.parking.filter

enum class PassType constructor(val value: Int) {
    ALL(0),
    PARKING(1),
    SEASON(2);

    companion object {
        /**
         * A null or unmatched value falls back to ALL, e.g. 5 gives ALL and 2 gives SEASON.
         */
        fun from(value: Int?): PassType {
            return PassType.values().find { value != null && it.value == value } ?: ALL
        }

        /**
         * Non-numeric text such as "abc" yields ALL.
         */
        fun from(value: String?): PassType {
            // the string is parsed as an int and compared with each value
            return PassType.values().find { value != null && it.value == value.toIntOrNull() } ?: ALL
        }
    }
}
