package app.bottomsheet

/**
 * The expanded states of the bottom sheet.
 *
 * @see BottomSheetState
 */
enum class SheetValue {
    /**
     * The bottom sheet is Collapsed.
     */
    Collapsed,

    /**
     * The bottom sheet is expanded.
     */
    Expanded,
    /**
     * Reachable only when BottomSheetState.enableHalfExpanded is true; halfExpand() throws
     * otherwise.
     */
    HalfExpand,
    Gone,
}
