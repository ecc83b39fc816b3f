/*
 * Enumerates vehicle classes one to six plus a two-wheeled bike class.
 */
package app.lab

/**
 * 차종 분류
 */
enum class VehicleClass {
    CLASS_1
    , CLASS_2
    , CLASS_3
    , CLASS_4
    , CLASS_5
    , CLASS_6

    /**
     * 이륜차
     */
    , BIKE

    ;
}
