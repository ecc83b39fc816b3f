/*
 * Names three toast slots, declared in the order TOAST_1, TOAST_2, TOAST_3.
 */
package navi.drive.view

internal enum class ToastSlot {
    TOAST_1,
    TOAST_2,
    TOAST_3;
}
