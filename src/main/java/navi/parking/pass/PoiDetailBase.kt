/*
 * Sealed base whose only subtype, PoiDetail, is a data class holding a nullable id and name.
 */
package navi.parking.pass

sealed class PoiDetailBase {
    abstract val id: String?
    abstract val name: String?

    data class PoiDetail(
        override val id: String?,
        override val name: String?,
     ) : PoiDetailBase()
}
