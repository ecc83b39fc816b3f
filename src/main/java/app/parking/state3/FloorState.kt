/*
 * Holds a floor's name, places and gates as filled Data or an Empty state, with the same three
 * properties readable in both cases.
 */
package app.parking.state3

import app.indoor2.IndoorPlace

sealed class FloorState {
    abstract val floorName: String
    abstract val searchPlaces: List<IndoorPlace>
    abstract val searchGates: List<IndoorPlace>

    data class Data(
        override val floorName: String,
        override val searchPlaces: List<IndoorPlace>,
        override val searchGates: List<IndoorPlace>
    ) : FloorState()

    /**
     * Empty yields a blank name and empty lists rather than null.
     */
    data object Empty : FloorState() {
        override val floorName: String
            get() = ""
        override val searchPlaces: List<IndoorPlace>
            get() = emptyList()
        override val searchGates: List<IndoorPlace>
            get() = emptyList()
    }
}
