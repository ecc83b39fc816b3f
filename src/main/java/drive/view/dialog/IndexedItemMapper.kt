/*
 * Looks up the list element at a numeric index and returns itemMap applied to it; a non-number or
 * out-of-range index throws.
 */
package drive.view.dialog

class IndexedItemMapper(private val itemMap: (Any?) -> Any?, private val list: List<Any?>) :
    (Any?) -> Any? {
    override fun invoke(p1: Any?) = itemMap.invoke(list.get((p1 as Number).toInt()))
}
