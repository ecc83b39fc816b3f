/*
 * Holds an address as three administrative levels plus the complete address string.
 */
package location.model

data class AddressInfo(
    val sido: String,     // 시도
    val sigungu: String,  // 시군구
    val dong: String,     // 동
    val fullAddress: String
)
