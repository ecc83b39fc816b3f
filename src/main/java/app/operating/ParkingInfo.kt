package app.operating

/**
 * The parking section of a composite POI detail: the parking-path and navi-discount benefits of
 * the lot and the nearby places that give free parking.
 */
data class ParkingInfo(
    val isSupportParkingPath: Boolean,
    val parkingPathBenefit: String,
    val isAutoDeDuction: Boolean,
    val isSupportParkingDiscountWhenUseNavi: Boolean,
    val parkingDiscountBenefit: List<String>?,
    val freeParkingItems: List<FreeParkingItem>
) {
    /** A place whose purchase gives free parking, on the given condition. */
    data class FreeParkingItem(
        val placeName: String,
        val imageUrl: String?,
        val condition: String,
        val freeParkingType: FreeParkingType
    ) {
        /** The item's key in lazy lists: equal items share it. */
        val key: Int get() = hashCode()
    }

    /** How the parking is free, as the label shown after the condition. */
    data class FreeParkingType(val text: String)
}
