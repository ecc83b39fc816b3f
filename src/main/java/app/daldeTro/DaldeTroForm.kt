package app.daldeTro

import strings.R as StringsR
import zenrira.BizGroup
import zenrira.BizGroupDaldeTro
import zenrira.BizGroupDaldeTro.ReasonType

/**
 * The reason-of-use form of one business group. step starts at 1, inputValue holds the answers
 * given so far, and the form is completed once its last step is answered.
 */
data class DaldeTroForm(
    val group: BizGroup,
    val daldeTro: BizGroupDaldeTro,
    val step: Int = 1,
    val inputValue: List<String> = emptyList(),
    val isCompleted: Boolean = false,
) {
    /** An INPUT form that also asks a detailed reason (description2) in a second step. */
    val isTwoStepInputType: Boolean
        get() = daldeTro.reasonType == ReasonType.INPUT && daldeTro.description2 != null

    /** True when this step is typed in rather than chosen from options1. */
    val needUserInput: Boolean
        get() = when (daldeTro.reasonType) {
            ReasonType.INPUT -> true
            ReasonType.SELECT -> false
            ReasonType.SELECT_THEN_INPUT, ReasonType.SELECT_WITH_MANUAL_INPUT_OPTION -> step > 1
        }

    val inputHint: String?
        get() = if (step == 1) daldeTro.description1 else daldeTro.description2 ?: daldeTro.description1

    val confirmButtonText: Int
        get() = if (isTwoStepInputType && step == 1) StringsR.string.base_next else StringsR.string.base_confirm

    /** Records the answer of this step: either the next step follows or the form is completed. */
    fun applyReason(input: String): DaldeTroForm {
        val hasNextStep = step == 1 && (daldeTro.reasonType == ReasonType.SELECT_THEN_INPUT || isTwoStepInputType)
        return if (hasNextStep) {
            copy(step = step + 1, inputValue = inputValue + input)
        } else {
            copy(inputValue = inputValue + input, isCompleted = true)
        }
    }

    /** The manual-input row was chosen: the next step is typed in. */
    fun applyManualInput(): DaldeTroForm = copy(step = step + 1)

    /** One step back, dropping the answer recorded by the step before (a manual-input step has none). */
    fun back(): DaldeTroForm = copy(step = step - 1, inputValue = inputValue.dropLast(1))
}
