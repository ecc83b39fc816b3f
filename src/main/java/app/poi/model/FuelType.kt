package app.poi.model

/**
 * The Int is a constructor parameter only, not a stored property.
 */
enum class FuelType(value :Int){
    GASOLINE(0),       // Note: 휘발유
    DIESEL(1),         // Note: 경유
    LPG(2),            // Note: LPG
    ELECTRIC(3),       // Note: 전기
    PREMIUM_GASOLINE(4), // Note: 고급 휘발유
    CAR_FUEL_HYBRID_ELECTRIC(5), // Note: 하이브리드(플러그인 아닌것)
    CAR_FUEL_PLUGIN_HYBRID_ELECTRIC(6), // Note: 플러그인 하이브리드
    CAR_FUEL_HYDROGEN(7), // Note: 수소
    NONE(5);

}
