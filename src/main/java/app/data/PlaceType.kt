/*
 * Distinguishes two kinds of place, POI and BEEHIVE.
 */
package app.data

enum class PlaceType {
    POI,
    BEEHIVE
}
