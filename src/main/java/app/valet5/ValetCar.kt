package app.valet5

data class ValetCar(
    val id: String,
    val carNumber: String,
    val carModel: String?,
    val carKind: String?,
    var garteLorId: Int?
) {
    /**
     * garteLorId is mutable, so the output shows its current value.
     */
    override fun toString(): String {
        return "ValetCar(id=$id, carNumber=$carNumber, carModel=$carModel, carKind=$carKind, garteLorId=$garteLorId)"
    }
}
