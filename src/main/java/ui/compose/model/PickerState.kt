package ui.compose.model

/**
 * The rows of a picker. The selected index is the first selected row, or 0 when none is.
 */
data class PickerState(
    val itemList: List<PickerItem>,
) {
    val selectedIndex: Int
        get() = itemList.indexOfFirst { it.isSelected }.coerceAtLeast(0)

    /** The same rows with only the row at index selected. */
    fun updateSelectedIndex(index: Int): PickerState =
        copy(itemList = itemList.mapIndexed { i, item -> item.copy(isSelected = i == index) })
}
