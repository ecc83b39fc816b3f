package vertical.common.compose

/** The resting positions of CommonBottomSheetScaffold's sheet, lowest first. */
enum class CommonBottomSheetValue {
    Hide,
    Collapsed,
    Half_expanded,
    Expanded,
}
