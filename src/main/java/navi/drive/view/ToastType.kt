package navi.drive.view

/**
 * Ordinals follow declaration order, so reordering entries changes their ordinal values.
 */
private enum class ToastType {
    TOAST_1,
    TOAST_2,
    TOAST_3;
}
