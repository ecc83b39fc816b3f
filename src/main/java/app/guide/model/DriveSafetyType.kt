/*
 * Integer codes 1 to 3 for the drive, safety and indoor parking types.
 */
package app.guide.model

enum class DriveSafetyType(val value: Int) {
    Drive(1),
    Safety(2),
    IndoorParking(3);
}
