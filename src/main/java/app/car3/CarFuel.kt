/*
 * Maps each car fuel kind to a fixed integer code, numbered 0 through 7.
 */
package app.car3

enum class CarFuel(val value: Int) {
    KNCarFuel_Gasoline(0),
    KNCarFuel_Premium_Gasoline(1),
    KNCarFuel_Diesel(2),
    KNCarFuel_LPG(3),
    KNCarFuel_Electric(4),
    KNCarFuel_HybridElectric(5),
    KNCarFuel_PlugInHybridElectric(6),
    KNCarFuel_Hydrogen(7)
}
