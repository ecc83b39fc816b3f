/*
 * Map display modes, each with a fixed integer code in value.
 */
package app.carmap.render

enum class DrivingMode(val value: Int) {
    Normal(0),
    Drive(1),
    Safety(2),
    Touch(3),
    FullRoute(4),
    Search(5),
}
