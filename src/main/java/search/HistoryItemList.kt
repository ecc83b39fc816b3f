/*
 * Extension functions that answer selection questions about history items by filtering or scanning
 * their isChecked flags, without changing the list.
 */
package search

fun List<VerticalSearchHistoryItem>.isSelectedAll(): Boolean {
    // An empty list counts as all selected, since both sizes are zero.
    return this.size == this.filter { item -> item.isChecked }.size
}

fun List<VerticalSearchHistoryItem>.getCheckedSize(): Int {
    return this.filter { item -> item.isChecked }.size
}

fun List<VerticalSearchHistoryItem>.isContainRecent(): Boolean {
    return this.filter { item -> item.isChecked }.any { item ->
        item.type == VerticalSearchHistoryItem.HistoryItemType.RECENT
                || item.type == VerticalSearchHistoryItem.HistoryItemType.MY_PLACE
    }
}

fun List<VerticalSearchHistoryItem>.isSelected(): Boolean {
    return this.any { it.isChecked }
}
