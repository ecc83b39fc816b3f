package app.place3

/**
 * Информация для конкретного места пользователя
 */
data class CompositeMyPlaceInfo(
    /**
     * Идентификатор для хранилища
     */
    val myPlaceId: String?,

    /**
     * Теги места
     */
    val tags: List<String>,
    /**
     * Информация о найденном месте
     */
    val placeInfo: PlaceInfo,
    /**
     * Тип места (дом, работа, иное)
     */
    val placeType: PlaceType = when (myPlaceId) {
        /**
         * Used only when no type is passed; null or any other id gives PLACE.
         */
        PLACE_ID_HOME -> PlaceType.HOME
        PLACE_ID_WORK -> PlaceType.WORK
        else -> PlaceType.PLACE
    }
) {
    enum class PlaceType {
        HOME,
        WORK,
        PLACE
    }
    companion object {
        /**
         * Reserved ids for home and work.
         */
        const val PLACE_ID_HOME = "_home"
        const val PLACE_ID_WORK = "_work"
    }
}
