/*
 * Road facility kinds numbered 0–4; Road at 0 is the plain-road default.
 */
package app.guide.model

enum class FacilityType(val value: Int) {
    Road(0),
    Bridge(1),
    Tunnel(2),
    OverPath(3),
    UnderPath(4)
}
