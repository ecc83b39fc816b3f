package app.dialog

/**
 * A list adapter for a ContentDialog whose rows show each item's toString().
 */
fun DialogListAdapter(
    items: List<Any>,
    selectable: Boolean,
    selectedPosition: Int,
    onItemClick: (Int) -> Unit
): CheckableItemAdapter = CheckableItemAdapter(
    items.map { CheckableItemAdapter.CheckableItemData(it.toString()) },
    selectable,
    selectedPosition,
    onItemClick
)
