/*
 * Pairs a mutable index with an IntPoint position, with data-class equality over both.
 */
package app.geom

data class IndexedIntPoint(
    var idx: Int,
    var pos: IntPoint
) {
    override fun toString(): String  {
        return  "IndexedIntPoint(idx=$idx, pos=$pos)"
    }
}
