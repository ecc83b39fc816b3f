package app.solbelio.data

enum class RouteSortType {
    DEFAULT,     //기본순
    DISTANCE,    //거리
    /**
     * Fuel-cost sorting has one entry per fuel type.
     */
    GASOLINE,    //유류비(휘발유)
    PREMIUM_GASOLINE, //유류비(고급휘발유)
    DIESEL,      //유류비(경유)
    LPG,         //유류비(LPG)
    KNAVI_SCORE  //KNAVI SCORE
}
