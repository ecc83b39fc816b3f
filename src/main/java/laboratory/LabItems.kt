/*
 * Turns laboratory info records into list items, giving every item the same switch and preview
 * click callbacks.
 */
package laboratory

import app.lab.LabFeature
import app.lab.LaboratoryInfo

/**
 * Key and checked state default to the receiver's values, so a caller can override either without
 * changing the source info.
 */
fun LaboratoryInfo.toItem(
    key: LabFeature = this.key,
    isChecked: Boolean = this.isChecked,
    onClickSwitch: (LaboratoryItem, Int) -> Unit,
    onClickPreview: (LaboratoryItem, Int) -> Unit
): LaboratoryItem {
    return LaboratoryItem(
        key = key,
        isChecked = isChecked,
        onClickSwitch = onClickSwitch,
        onClickPreview = onClickPreview
    )
}

fun List<LaboratoryInfo>.toItemList(
    onClickSwitch: (LaboratoryItem, Int) -> Unit,
    onClickPreview: (LaboratoryItem, Int) -> Unit
): List<LaboratoryItem> {
    return map {
        it.toItem(
            onClickSwitch = onClickSwitch,
            onClickPreview = onClickPreview
        )
    }
}
