/*
 * Holds one address as sido, sigungu and dong parts alongside its full text.
 */
package geo

data class VerticalAddressInfo(
    val sido: String,
    val sigungu: String,
    val dong: String,
    val fullAddress: String,
)
