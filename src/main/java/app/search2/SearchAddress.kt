/*
 * Holds an address search response: whether the addresses are lot-based or road-based, the depth
 * level of the results, and the area entries at that level. AreaCode provides one shared empty
 * entry through its companion.
 */
package app.search2

/**
 * 주소 검색 모델 주소 응답
 */
data class SearchAddress(
    val type: AddressType,
    val depth: AddressDepth,
    val addressList: List<AreaCode>
) {

    enum class AddressType {
        JIBUN,
        ROAD
    }

    enum class AddressDepth {
        CITY,
        COUNTRY,
        DONG
    }

    data class AreaCode(
        val code: String?,
        val type: String?,
        val regionId: String?,
        val name: String,
        val fullName: String,
        val childCount: Int
    ) {

        companion object {
            /**
             * A single shared instance. getEMPTY returns this same object on every call, with null
             * codes, empty names and a child count of 0.
             */
            private val EMPTY = AreaCode(null, null, null, "", "", 0)

            fun getEMPTY(): AreaCode {
                return EMPTY
            }
        }

        override fun toString(): String {
            return "AreaCode(code=$code, type=$type, regionId=$regionId, name=$name, fullName=$fullName, childCount=$childCount)"
        }
    }

    override fun toString(): String {
        return "SearchAddress(type=$type, depth=$depth, addressList=$addressList)"
    }

}
