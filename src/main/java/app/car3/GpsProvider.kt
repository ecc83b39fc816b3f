package app.car3

/**
 * Codes run 0 to 4, and unlike LanguageType no two entries share a value.
 */
enum class GpsProvider(val value: Int) {
 KNGPSProvider_GPS(0),                 //! 실 GPS, 지역에 따라 원활인 측위안될수있음.
 KNGPSProvider_Simulation(1),          //! 시뮬레이션 Mode
 KNGPSProvider_FIN(2),                 //! 반 지하주차장 및 복잡한지형 지형에서 안테나성능 향상 되는 측위
 KNGPSProvider_Fused(3),               //! GPS 및 WiFi 환경의 Philter 적용시 사용되는 Mode
 KNGPSProvider_Indoor(4),              //! 실내 측위
}
