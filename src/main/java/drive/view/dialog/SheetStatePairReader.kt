/*
 * Reads the setting sheet's current and target values as a pair, current first, matching the order
 * ExpandedToHiddenCollector checks.
 */
package drive.view.dialog

import app.drive.modal.ModalSheetValue

internal class SheetStatePairReader(
    private val holder: SettingBottomStateHolder,
) : () -> Pair<ModalSheetValue, ModalSheetValue> {
    override fun invoke(): Pair<ModalSheetValue, ModalSheetValue> {
        return holder.settingBottomSheetState.currentValue to holder.settingBottomSheetState.targetValue
    }
}
