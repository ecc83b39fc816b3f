/*
 * Models an order as one of three closed variants that share id, timestamps, status and place.
 * Each variant adds its own verticalField type, so callers branch on the subclass to read it.
 */
package app.vertical.model

/**
 * Being sealed, all subclasses are the three declared here, so a when over Order covers every case
 * without an else branch.
 */
sealed class Order {
    abstract val id: Long
    /**
     * Timestamps and status stay raw strings; nothing here parses or validates them.
     */
    abstract val createAt: String
    abstract val updateAt: String
    abstract val status: String
    abstract val place: VerticalPlaceResp

    data class Valet(override val id: Long,
                     override val createAt: String,
                     override val updateAt: String,
                     override val status: String,
                     override val place: VerticalPlaceResp,
                     val verticalField: ValetPickResp): Order()

    data class Electro(override val id: Long,
                       override val createAt: String,
                       override val updateAt: String,
                       override val status: String,
                       override val place: VerticalPlaceResp,
                       val verticalField: ElectroPickResp): Order()

    data class Parking(override val id: Long,
                       override val createAt: String,
                       override val updateAt: String,
                       override val status: String,
                       override val place: VerticalPlaceResp,
                       val verticalField: ParkingField): Order()
}
