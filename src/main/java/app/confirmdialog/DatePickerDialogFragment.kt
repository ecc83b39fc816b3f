/*
 * Shows a bottom-sheet date and time picker whose Compose content is driven by a view model shared
 * with this fragment. setData queues the caller's configuration into the view model, and
 * onSetupViews reads it back, builds the time list and installs an availability rule that also
 * toggles the OK button. Button, cancel and dismiss events reach the caller through listeners kept
 * on the view model, and the OK path passes back the view model's current date time.
 */
package app.confirmdialog

import android.view.LayoutInflater
import android.view.View
import android.content.DialogInterface
import androidx.annotation.StyleRes
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.design.StyleIds
import app.design.typography.TDesignTheme
import org.threeten.bp.ZonedDateTime
import ui.compose.screen.DateTimePickerDialogScreen

class DatePickerDialogFragment : BaseBottomSheetDialog() {
    private val viewModel: TimePickerViewModel by viewModels()
    override val cancelable = true
    /**
     * Comes from the view model, so it reflects the bgTouchCancelable passed to setData, which
     * defaults to false.
     */
    override val isCancelAbleBackgroundTouch: Boolean
        get() = viewModel.bgTouchCancelable

    override fun onSetupViews() {
        // With no unavailable-date list there is nothing to check against, so the dialog closes
        // itself and the rest of setup is skipped.
        val unavailableDates = viewModel.unavailableDates ?: run {
            dismissAllowingStateLoss()
            return
        }
        val startZonedDateTime = viewModel.startZonedDateTime

        viewModel.initializeTimeListAndOffset(startZonedDateTime)

        if (viewModel.uiState.dateOnlyMode) {
            viewModel.updateDateOnlyMode(true)
        }
        // The rule returns whether the selection may be confirmed and sets the OK button's enabled
        // state to the same result.
        viewModel.setAvailableTimeCondition(startZonedDateTime) { currentSelectedDate ->
            if (viewModel.unavailableBeforeStartTime && currentSelectedDate.isBefore(startZonedDateTime)) {
                viewModel.updatePositiveBtnEnabled(false)
                return@setAvailableTimeCondition false
            }
            // Days are matched by calendar date only, so an unavailable entry at 09:00 also blocks
            // a selection at 18:30 on that date; each value converts in its own zone.
            val selectedDateToLocalDate = currentSelectedDate.toLocalDate()
            val unavailable =
                unavailableDates.firstOrNull { it.toLocalDate().isEqual(selectedDateToLocalDate) }
            val isAvailable = unavailable == null
            viewModel.updatePositiveBtnEnabled(isAvailable)
            return@setAvailableTimeCondition isAvailable
        }
        landscapeLeftPadding = viewModel.leftPadding
    }


    /**
     * @param period 시작 날짜를 기준으로 몇일을 선택할수 있게할지 선택
     * @param startZonedDateTime 선택할 시작 날짜와 시간
     * @param selectedZonedDateTime 선택된 날짜
     * @param unavailableDates 선택하지 못하게 할 날짜
     * @param unavailableBeforeStartTime startZonedDateTime 이전 시간 선택 못하게 할지 여부
     */
    fun setData(
        title: String,
        period: Int?,
        intervalOfMinute: Int,
        startZonedDateTime: ZonedDateTime,
        selectedZonedDateTime: ZonedDateTime? = null,
        updateDateOnlyMode: Boolean,
        unavailableDates: List<ZonedDateTime>,
        unavailableBeforeStartTime: Boolean = false,
        hideDates: List<ZonedDateTime>,
        bgTouchCancelable: Boolean = false,
        @StyleRes styleRes: Int? = StyleIds.RoundBottomSheetDialog,
        cancelBtnText: String? = null,
        okBtnText: String? = null,
        negativeListener: (() -> Unit)? = null,
        positiveListener: (ZonedDateTime) -> Unit
    ) {
        // The assignments wait until the lifecycle is at least CREATED, so setData can be called
        // on a freshly built fragment.
        lifecycleScope.launchWhenCreated {
            viewModel.title = title
            viewModel.bgTouchCancelable = bgTouchCancelable
            viewModel.titleBold = true
            viewModel.styleRes = styleRes
            viewModel.cancelBtnText = cancelBtnText
            viewModel.okBtnText = okBtnText
            // Both handlers dismiss before calling back, and the positive one hands over the view
            // model's date at click time.
            viewModel.negativeListener = fun() {
                dismiss()
                negativeListener?.invoke()
            }
            viewModel.positiveListener = fun() {
                dismiss()
                positiveListener.invoke(viewModel.date.dateTime)
            }
            // A null period falls back to 14 days.
            viewModel.period = period ?: 14
            viewModel.intervalOfMinute = intervalOfMinute
            viewModel.startZonedDateTime = startZonedDateTime
            viewModel.selectedZonedDateTime = selectedZonedDateTime
            viewModel.unavailableDates = unavailableDates
            viewModel.unavailableBeforeStartTime = unavailableBeforeStartTime
            viewModel.hideDates = hideDates
            viewModel.updateDateOnlyMode(updateDateOnlyMode)
        }
    }

    override fun onDialogViewInflate(inflater: LayoutInflater): View {
        return ComposeView(requireContext()).apply {
            setContent {
                TDesignTheme {
                    DateTimePickerDialogScreen(viewModel = viewModel)
                }
            }
        }
    }


    /**
     * Committing with state loss allowed means showing after the host has saved its state does not
     * throw.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().run {
            setReorderingAllowed(true)
            add(this@DatePickerDialogFragment, tag)
            commitAllowingStateLoss()
        }
    }

    /**
     * Runs the first non-null of the cancel, negative and positive listeners; once setData has
     * run, the negative one is set and also dismisses.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (viewModel.cancelListener ?: viewModel.negativeListener ?: viewModel.positiveListener)?.invoke()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismissListener?.invoke()
    }
}
