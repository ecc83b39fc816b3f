package app.guide

data class SelectedItemState(
    val itemIndex: Int,
    val guideIndex: Int,
    val needToScroll: Boolean,
    val guideListState: ExpandMode,
    val isRefresh: Boolean
) {
    // Instances never compare equal; guideListState is left out of the hash.
    override fun equals(other: Any?): Boolean = false
    /**
     * Example: itemIndex 1 and guideIndex 2 give (31+2)*31 = 1023 before the Boolean hashes are
     * added.
     */
    override fun hashCode(): Int =
        (itemIndex * 31 + guideIndex) * 31 + needToScroll.hashCode() + isRefresh.hashCode()
}
