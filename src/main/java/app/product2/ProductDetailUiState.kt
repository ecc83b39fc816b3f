/*
 * Holds the immutable state of a product detail screen: names, pricing, description, component
 * items, review figures, usage notes, images and parking flags. By default the product has id
 * "none", zero prices, null text and review fields, empty lists and the parking flag off. mockData
 * overlays a sample parking package on whatever instance it is read from.
 */
package app.product2

import product.ProductItem

/**
 * price, discountRatio and finalPrice are independent fields, and nothing in the class derives one
 * from the others, so callers must keep them consistent; a null reviewScore or reviewCount means
 * there is no value.
 */
data class ProductDetailUiState(
    val id: String = "none",
    val poiName: String? = null,
    val productName: String? = null,
    val price: Int = 0,
    val discountRatio: Int = 0,
    val finalPrice: Int = 0,
    val productDescription: String? = null,
    val detailProductInfos: List<DetailProductInfo> = emptyList(),
    val reviewScore: Float? = null,
    val reviewCount: Int? = null,
    val usageInfo: List<String> = emptyList(),
    val images: List<ProductItem.ProductImage> = emptyList(),
    val isParkingGarriVex: Boolean = false,
    val parkingGarriVexItemId: Int? = null,
) {
    /**
     * One component of a package product, with its name, fare, validity period text and place,
     * such as a 5-hour parking pass at 10000.
     */
    data class DetailProductInfo(
        val name: String,
        val fare: Int,
        val period: String,
        val location: String,
    )

    /**
     * A new copy is built on every access, so parkingGarriVexItemId keeps the receiver's
     * value. The prices are set independently: 40000 at 50 percent off gives finalPrice 20000.
     */
    val mockData: ProductDetailUiState
        get() = copy(
            id = "4",
            poiName = "코엑스 주차장",
            productName = "주차+발레 패키지",
            price = 40000,
            discountRatio = 50,
            finalPrice = 20000,
            productDescription = "주차5시간과 발레 종일권이 포함된 결합상품입니다.",
            detailProductInfos = listOf(
                DetailProductInfo(
                    name = "주차 5시간권",
                    fare = 10000,
                    period = "시작일~다음월 해당일까지",
                    location = "코엑스 주차장",
                )
            ),
            reviewScore = 4.4f,
            reviewCount = 77,
            usageInfo = listOf(
                "패키지 구매 시 유의사항을 기재",
                "패키지 생성 시 어드민에서 입력된 유의사항 문구를 출력",
                "유의사항은 이용자가 지나치지 않도록 강조하여 표기",
            ),
            images = listOf(
                ProductItem.ProductImage(
                    id = 2,
                    url = "https://img.example/dn/sample/img.jpg",
                ),
            ),
            isParkingGarriVex = true,
        )
}
