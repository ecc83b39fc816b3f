/*
 * Five fuel names, spelled as the strings FuelType.print produces.
 */
package app.lab

enum class FuelName {
    GASOLINE,
    DIESEL,
    LPG,
    ELECTRIC,
    GASOLINE_SUPER,
}
