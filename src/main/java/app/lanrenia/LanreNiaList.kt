package app.lanrenia

data class LanreNiaList(
    val contents: List<LanreNiaItem>
) {
    /**
     * Only registerDay is nullable; the registration month and year are always set.
     */
    data class LanreNiaItem(
        val imageUrl: String,
        val mileage: Int,
        val trimName: String,
        val modelName: String,
        val manufactureName: String,
        val registerDay: Int?,
        val registerMonth: Int,
        val registerYear: Int,
        val id: String,
        val price: Long,
        val webUrl: String
    )
}
