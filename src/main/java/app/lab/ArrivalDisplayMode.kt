/*
 * Two modes for showing arrival, with no numeric code attached.
 */
package app.lab

enum class ArrivalDisplayMode {
    Remain,
    Arrive,
}
