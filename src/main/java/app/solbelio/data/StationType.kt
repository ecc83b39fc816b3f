package app.solbelio.data

enum class StationType(val value: Int) {

    NONE(0),    // None
    OIL_STATION(10),    //oil station
    GAS_STATION(11),    //gas station
    POW_STATION(12),    //pow station
    GARAGE(13),        //garage
    CHARGE_STATION(15),    //charge station
    PARKING(20),    //parking area
    FOOD(30),        //food
    CAFE(31),    //cafe
    BAR(32),    //bar
    BANK(33),    //bank
    MART(5034),    //mart
    HOTEL(40),    //hotel
    TRAVEL(50),    //travel
    HOSPITAL(60),    //hospital
    PHARMACY(69),  //pharmacy
    CONVENIENCE(72),    //convenience
    ETC(99);    //etc

    companion object {
        /**
         * Looks up by stored code, not ordinal; an unknown code like 14 throws
         * NoSuchElementException instead of falling back to NONE.
         */
        fun fromInt(value: Int) = values().first { it.value == value }
    }
}
