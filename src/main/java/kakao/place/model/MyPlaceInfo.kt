package kakao.place.model

data class MyPlaceInfo(
    val myPlaceId: String?,
    val tags: List<String>,
    val placeInfo: PlaceInfo,
    val placeType: PlaceType = myPlaceId.let {
        /**
         * A null or unrecognized id becomes PLACE; passing placeType explicitly skips this
         * mapping.
         */
        when (it) {
            PLACE_ID_HOME -> PlaceType.HOME
            PLACE_ID_WORK -> PlaceType.WORK
            else -> PlaceType.PLACE
        }
    },

) {
    enum class PlaceType {
        HOME, WORK, PLACE
    }
    companion object{
        const val PLACE_ID_HOME = "_home"
        const val PLACE_ID_WORK = "_work"
    }
}
