package com.kakao.t.library.core.model

/**
 * Something located by an address of one of the three address kinds.
 */
interface Addressable {
    val type: Type
    val address: String

    enum class Type {
        ROAD_NAME,
        LAND_LOT,
        REGION,
    }
}
