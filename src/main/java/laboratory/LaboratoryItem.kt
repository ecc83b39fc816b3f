/*
 * Pairs a LabFeature with its checked flag and two item-and-Int click callbacks.
 */
package laboratory

import app.lab.LabFeature

data class LaboratoryItem(
    val key: LabFeature,
    val isChecked: Boolean,
    val onClickSwitch: (LaboratoryItem, Int) -> Unit,
    val onClickPreview: (LaboratoryItem, Int) -> Unit,
)
