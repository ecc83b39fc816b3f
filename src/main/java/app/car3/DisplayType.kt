/*
 * Maps the two display modes, search and drive, to integer codes 0 and 1.
 */
package app.car3

enum class DisplayType(val value: Int) {
    KNDisplayType_SEARCH(0), KNDisplayType_DRIVE(1)
}
