/*
 * Integer codes 0 to 2 for the three background GPS update modes.
 */
package app.guide.model

enum class GpsBackgroundUpdateMode(val value: Int) {
    NotUsed(0),
    WhenOnGuide(1),
    Always(2);
}
