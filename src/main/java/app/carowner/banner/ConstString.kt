package app.carowner.banner

/**
 * Fixed texts of the car owner screens.
 */
object ConstString {
    const val CAR_SALE_RANKING_SOURCE = "출처: 차량 판매 실적"
}
