package app.valet5

data class GarteLorRegisterResp(
    val bookingId: String?,
) {
    /**
     * bookingId may be null; the printed label is GarteLorRegisterRespModel, not the class name.
     */
    override fun toString(): String {
        return "GarteLorRegisterRespModel(bookingId=$bookingId)"
    }
}
