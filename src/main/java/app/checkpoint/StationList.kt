package app.checkpoint

/**
 * Returns -1 exactly when isHeaderFocused is true.
 */
fun List<ElectroMainStation>.getFocusedIndex() =
    indexOfFirst(ElectroMainStation::focused)

// The header counts as focused while no station in the list is focused.
fun List<ElectroMainStation>.isHeaderFocused() =
    none(ElectroMainStation::focused)

/**
 * A null state counts as not loading.
 */
fun SearchState.isSearchLoading() = invoke()?.isSearchLoading == true
