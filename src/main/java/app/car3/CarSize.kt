/*
 * Defines six car sizes, each pairing a float scale with a prefix that is the scale times ten in
 * two digits, e.g. 1.2 gives "12".
 */
package app.car3

enum class CarSize(val value: Float, val prefix: String) {
 SMALL(0.5f, "05"),
 SMALL_TO_MEDIUM(0.8f, "08"),
 MEDIUM(1.0f, "10"),
 MEDIUM_TO_LARGE(1.2f, "12"),
 LARGE(1.5f, "15"),
 XLARGE(2.0f, "20")
}
