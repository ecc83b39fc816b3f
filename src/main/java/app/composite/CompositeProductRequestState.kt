/*
 * Immutable state for a product request tied to one place: address text, a coordinate, an optional
 * frequency and opinion, an enabled flag and an optional point-of-interest id and name. As a data
 * class it compares by value, and changed states are made with copy. The companion builds
 * ready-made instances.
 */
package app.composite

import app.config.server.GeoPoint
import app.product.model.ProductRequest

public data class CompositeProductRequestState(
    val address: String,
    val coord: GeoPoint,
    val howOften: ProductRequest.Frequency?,
    val opinion: String?,
    val enabled: Boolean,
    val poiId: Long?,
    val poiName: String?
) {
    public companion object {
        /**
         * Returns a new instance on each call, with every nullable field null, enabled false and
         * coord GeoPoint(0.0, 0.0).
         */
        public fun none(): CompositeProductRequestState {
            return CompositeProductRequestState(
                address = "",
                coord = GeoPoint(0.0, 0.0),
                howOften = null,
                opinion = null,
                enabled = false,
                poiId = null,
                poiName = null
            )
        }

        /**
         * Matches none() except that address, howOften and opinion are filled in; the poi fields
         * stay null and enabled stays false.
         */
        public fun mock(): CompositeProductRequestState {
            return CompositeProductRequestState(
                address = "서울특별시 서대문구 연희동",
                coord = GeoPoint(0.0, 0.0),
                howOften = ProductRequest.Frequency.THREE_TIMES,
                opinion = "도로변에 위치한 넓고 쾌적한 주차장이 좋아요",
                enabled = false,
                poiId = null,
                poiName = null
            )
        }
    }
}
