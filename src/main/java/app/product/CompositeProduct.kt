/*
 * Holds one product offer as an immutable value with its prices, description, selection and
 * enabled flags, tag and linked verticals, plus a companion list of four sample offers. Nothing
 * here computes a price; callers supply originPrice, discount and totalPrice, and ProductState
 * wraps lists of these values.
 */
package app.product

/**
 * The price fields, name and enable may be null, so readers must handle a missing value;
 * linkedVerticals is never null but may be empty.
 */
data class CompositeProduct(
    val productId: String,
    val verticalCode: String,
    val name: String?,
    val originPrice: Int?,
    val discount: Int?,
    val totalPrice: Int?,
    val description: String?,
    val isSelected: Boolean,
    val enable: Boolean?,
    val tag: String?,
    val linkedVerticals: List<String>,
    val isParkingGarriVexItem: Boolean,
    /** Set when the product is bought on the web purchase page rather than in the app. */
    val purchaseWebEvent: String? = null,
) {
    companion object {
        /**
         * Built positionally without purchaseWebEvent, so it stays null. In discounted entries
         * totalPrice is originPrice less that percentage: 400000 with 50 gives 200000. Only the
         * third entry is selected.
         */
        val mockData = listOf(
            CompositeProduct(
                "1",
                "PARKING",
                "주차+발레 월주차",
                400000,
                50,
                200000,
                "주차와 발레를 월단위로 마음껏 사용할 수 있어요~~~",
                false,
                true,
                "패키지 상품",
                listOf(),
                false
            ),
            CompositeProduct(
                "2",
                "PARKING",
                "주차+발레 패키지",
                20000,
                0,
                20000,
                "주차 5시간+발레 종일권이 포함된 결합상품",
                false,
                false,
                "패키지 상품",
                listOf(),
                false
            ),
            CompositeProduct(
                "3",
                "PARKING",
                "주차 5시간권",
                15000,
                0,
                15000,
                "주차장을 저렴하게 5시간동안 사용할 수 있는 상품입니다~~~",
                true,
                true,
                "15명이 보고 있어요.",
                listOf(),
                false
            ),
            CompositeProduct(
                "4",
                "PARKING",
                "주차+발레 월주차1",
                400000,
                50,
                200000,
                "주차와 발레를 월단위로 마음껏 사용할 수 있어요~~~",
                false,
                true,
                "패키지 상품",
                listOf(),
                false
            )
        )
    }
}
