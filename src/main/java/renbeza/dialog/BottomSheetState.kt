package renbeza.dialog

/**
 * How the sheet of [RenbezaBottomSheetDialog] may be closed: by the back key, by a touch outside
 * it. Either way [RenbezaBottomSheetDialog]'s onDismissRequest is called.
 */
class BottomSheetState(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
)
