/*
 * Lists the car service kinds, each carrying a string code identical to its constant name.
 */
package app.carservice.vertical

enum class CarServiceType(val code: String) {
    CAR_WASH("CAR_WASH"),
    CAR_FIX("CAR_FIX"),
    CAR_ELECTRO("CAR_ELECTRO"),
    SELLCAR("SELLCAR"),
    CAR_INS("CAR_INS"),
    PARKING("PARKING"),
    VALET("VALET"),
    PACKAGE("PACKAGE"),
    CAR_INSPECTION("CAR_INSPECTION"),
    NO_DEFINE("NO_DEFINE");
}
