/*
 * Shows a bottom sheet that counts down about six seconds and then confirms by itself unless the
 * user cancels first. The companion show stores the confirm callback and then shows the sheet.
 * onSetupViews builds the timer, binds both buttons and starts the timer. Each tick redraws the
 * progress and the count. onFinish presses the confirm button through its own click stream, so the
 * timed and manual paths share the same analytics, callback and dismissal. Pausing or dismissing
 * the sheet stops the timer.
 */
package app.marketing

import android.content.DialogInterface
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.analytics3.TiaraTracker
import app.confirmdialog.BaseBottomSheetDialog
import app.databinding.StartSafetyDriveBottomsheetBinding
import app.design.StyleIds
import app.resources4.StringResourceIds
import app.util4.lastEventTime
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class AutoStartSafetyDialog : BaseBottomSheetDialog(), KoinComponent {

    companion object {
        /**
         * Total countdown in milliseconds; onTick divides it by 1000 to get the whole-second
         * count.
         */
        private const val TIME_COUNT_DOWN = 6_000
        private const val TIME_INTERVAL = 50L

        fun show(
            activity: AppCompatActivity,
            onConfirm: () -> Unit,
        ): AutoStartSafetyDialog {
            return AutoStartSafetyDialog().run {
                // Stored before show, so the callback is already set when the buttons are bound in
                // onSetupViews.
                setClickActionEvents(onConfirm)
                show(activity.supportFragmentManager, this::class.java.simpleName)
                return@run this
            }
        }
    }

    private lateinit var binding: StartSafetyDriveBottomsheetBinding

    private lateinit var countDownTimer: CountDownTimer

    private var confirmAction: (() -> Unit)? = null

    override val isCancelAbleBackgroundTouch: Boolean = false

    private val analytics by inject<TiaraTracker>()

    override fun getTheme(): Int =
        StyleIds.RoundBottomSheetDialog

    private fun setupCountDownTimer() {
        // Initial title shown until the first tick replaces the number.
        binding.tvTitle.text = String.format(
            requireActivity().getString(StringResourceIds.msg_main_auto_start_safety),
            5
        )

        countDownTimer = object : CountDownTimer(TIME_COUNT_DOWN.toLong(), TIME_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                // Skips view updates once the hosting activity is finishing.
                if (requireActivity().isFinishing)
                    return
                // elapsed milliseconds scaled by 100
                val elapsed: Float = (TIME_COUNT_DOWN - millisUntilFinished) * 100f
                // Example: with 4,000 ms left, elapsed is 2,000 × 100 = 200,000. The count is 6 −
                // 200,000 / 100,000 = 4, and the progress is 200,000 / 6,000 = 33 on a scale that
                // onFinish completes at 100.
                val progressText: String = (TIME_COUNT_DOWN / 1000 - elapsed / 100_000)
                    .toInt()
                    .toString()

                with(binding.layoutProgress) {
                    dialogAutoStartSafetyCp.progress = (elapsed / TIME_COUNT_DOWN).toInt()
                    binding.tvTitle.text = String.format(
                        requireActivity().getString(StringResourceIds.msg_main_auto_start_safety),
                        progressText
                    )
                    dialogAutoStartSafetyTvCount.text = progressText
                }
            }

            override fun onFinish() {
                if (requireActivity().isFinishing)
                    return

                with(binding.layoutProgress) {
                    dialogAutoStartSafetyCp.progress = 100
                    binding.tvTitle.text = String.format(
                        requireActivity().getString(StringResourceIds.msg_main_auto_start_safety), 0
                    )
                    dialogAutoStartSafetyTvCount.text = "0"

                    // Posting runs the click after this round of view updates. The click passes
                    // through the confirm stream's filter, so it is dropped if lastEventTime was
                    // set 500 ms or less before.
                    dialogAutoStartSafetyTvCount.post {
                        clickConfirm()
                    }
                }
            }

            private fun clickConfirm() {
                binding.btnConfirm.callOnClick()
            }

        }
    }

    private fun bindButtonActions() {
        // Both buttons filter against the shared lastEventTime, so an accepted click on either
        // blocks clicks on both for 500 ms. throttleFirst also drops repeat clicks on the same
        // button within that window. Errors are swallowed by the empty handler.
        binding.btnCancel.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime ->
                lastEventTime < 0L || clickTime - lastEventTime > 500
            }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                analytics.trackEventMeta(
                    "\ud648_\uba54\uc778",
                    "\ud648_\uba54\uc778_\uc548\uc804\uc6b4\uc804\ubaa8\ub4dc\ud31d\uc5c5_\ucde8\uc18c"
                )
                dismiss()
            }, {
            })

        binding.btnConfirm.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { clickTime ->
                lastEventTime < 0L || clickTime - lastEventTime > 500
            }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                analytics.trackEventMeta(
                    "\ud648_\uba54\uc778",
                    "\ud648_\uba54\uc778_\uc548\uc804\uc6b4\uc804\ubaa8\ub4dc\ud31d\uc5c5_\uc9c0\uae08\uc2dc\uc791"
                )
                confirmAction?.invoke()
                // dismissAllowingStateLoss does not throw when the fragment state is already
                // saved, unlike the plain dismiss used by cancel.
                dismissAllowingStateLoss()
            }, {
            })
    }

    override fun onDialogViewInflate(inflater: LayoutInflater): View {
        binding = StartSafetyDriveBottomsheetBinding.inflate(inflater)
        return binding.root
    }

    override val cancelable: Boolean = true

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // countDownTimer is lateinit. If the sheet is dismissed before onSetupViews assigns it,
        // reading it throws, and the catch absorbs that.
        try {
            countDownTimer.cancel()
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes the sheet, and onDismiss then cancels the timer.
        dismissAllowingStateLoss()
    }

    override fun onSetupViews() {
        // The timer must be assigned and the confirm button bound before start, so that onFinish's
        // click reaches a subscriber.
        setupCountDownTimer()
        bindButtonActions()
        countDownTimer.start()
    }

    fun setClickActionEvents(
        confirm: () -> Unit,
    ) {
        confirmAction = confirm
    }

}
