/*
 * Maps the usage modes default, taxi and emergency to codes 0 to 2.
 */
package app.car3

enum class CarUsage(val value: Int) {
    KNCarUsage_Default(0), KNCarUsage_Taxi(1), KNCarUsage_Emergency(2)
}
