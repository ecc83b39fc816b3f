/*
 * Shows a cancelable bottom sheet that promotes driver insurance and reports the user's choice
 * back through a callback. The static show method stores the route info and callback on a new
 * instance and then displays it, so both are in place when the base dialog calls onSetupViews.
 * Setup passes the route info to the view model, observes its type and result LiveData to fill the
 * headline, animation and detail text, and sends a page-view event. Closing or cancelling reports
 * the "no more" checkbox state as a DismissOutcome, while the see-more button reports a
 * LinkOutcome instead.
 */
package app.welsanor

import android.content.DialogInterface
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.melneno.MelneNoRouteInfo
import app.melneno.analytics.MelneNoScreenTracker
import app.confirmdialog.BaseBottomSheetDialog
import app.confirmdialog.DebounceClickListener
import app.design.StyleIds
import app.navigation2.NaviVerticalStringIds
import app.resources3.MelneNoAnimations
import app.resources3.MelneNoLayouts
import app.resources3.MelneNoStrings
import app.review.applyHighlight
import app.review.applyWarning
import app.review.toKoreanWonString
import app.toast.showToast
import melneno.databinding.MelnenoMarketingBottomSeetBinding
import java.util.Locale
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.result.Outcome

/**
 * 운전자보험 가입 유도 마케팅 바텀시트
 */
class MelneNoMarketingSheet : BaseBottomSheetDialog() {

    companion object {

        /**
         * Route info and callback are set before the dialog is shown, so they are already stored
         * when the view is built; the returned instance is the one just added under its simple
         * class name as the tag.
         */
        fun show(
            activity: AppCompatActivity,
            routeInfo: MelneNoRouteInfo,
            result: (Outcome) -> Unit,
        ): MelneNoMarketingSheet {
            val dialog = MelneNoMarketingSheet()
            dialog.setRouteInfo(routeInfo, result)
            dialog.show(
                activity.supportFragmentManager,
                MelneNoMarketingSheet::class.java.simpleName
            )
            return dialog
        }
    }

    /**
     * Stays null unless set through show; every call goes through a safe call, so with no callback
     * nothing is reported.
     */
    private var resultCallback: ((Outcome) -> Unit)? = null
    /**
     * Assigned in onDialogViewInflate, so every method that touches binding needs that to have run
     * first.
     */
    private lateinit var binding: MelnenoMarketingBottomSeetBinding

    private var routeInfo: MelneNoRouteInfo? = null

    private val viewModel by viewModel<MelneNoViewModel>()
    private val analytics by inject<MelneNoScreenTracker>()

    override val isCancelAbleBackgroundTouch: Boolean = true

    override val cancelable: Boolean = true

    override fun getTheme(): Int {
        return StyleIds.RoundBottomSheetDialog
    }

    override fun onDialogViewInflate(inflater: LayoutInflater): View {
        binding = DataBindingUtil.inflate(
            inflater,
            MelneNoLayouts.melneno_marketing_bottom_seet,
            null,
            false
        )
        return binding.root
    }

    override fun onSetupViews() {
        setupRootView()
        bindClickListeners()

        viewModel.setupData(this.routeInfo)

        // The type label is read from insType.value right after setupData; a null value falls to
        // the else branch and is logged as "일반설명".
        analytics.sendPageView(
            MelneNoScreenTracker.Screen.UNSIGNED_BOTTOM_SHEET,
            eventMeta = mapOf(
                "가입바텀시트_타입구분" to when (viewModel.insType.value) {
                    is MelneNoViewModel.MelneNoType.ChildCaution -> "어린이보호구역"
                    is MelneNoViewModel.MelneNoType.AccidentCaution -> "사고다발구간"
                    else -> "일반설명"
                },
            ),
            section = "탄 만큼 내는 운전자보험"
        )
    }

    /**
     * Back press or a background touch ends here and reports the checkbox state. The close button
     * calls notifyNoMoreCheck itself before dismiss(), which does not route through onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        notifyNoMoreCheck()
    }

    override fun onOrientaionChange(isLandscape: Boolean) {
        applyOrientation(isLandscape)
    }

    private fun setupRootView() {
        applyOrientation(requireActivity().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)

        // Both caution types put their count into a localized format string and style it with
        // applyWarning. Any other type, null included, uses the fixed driver title with
        // applyHighlight. Every branch ends by restarting the animation.
        viewModel.insType.observe(this) { type ->
            when (type) {
                is MelneNoViewModel.MelneNoType.ChildCaution -> {
                    binding.tvMelnenoMsg.text = String.format(
                        Locale.getDefault(),
                        requireActivity().getString(MelneNoStrings.msg_car_ins_route_info_title_child),
                        type.count
                    ).applyWarning(requireContext())

                    binding.lottieMelneno.setAnimation(MelneNoAnimations.melneno_marketing_child)
                }

                is MelneNoViewModel.MelneNoType.AccidentCaution -> {
                    binding.tvMelnenoMsg.text = String.format(
                        Locale.getDefault(),
                        requireActivity().getString(MelneNoStrings.msg_car_ins_route_info_title_accident),
                        type.count
                    ).applyWarning(requireContext())

                    binding.lottieMelneno.setAnimation(MelneNoAnimations.melneno_marketing_accident)
                }

                else -> {
                    binding.tvMelnenoMsg.text = requireActivity().getString(
                        MelneNoStrings.msg_car_ins_route_info_title_driver
                    ).applyHighlight(requireContext())

                    binding.lottieMelneno.setAnimation(MelneNoAnimations.melneno_marketing_else)
                }
            }

            binding.lottieMelneno.playAnimation()
        }

        // Only the first component, economy, is used. A value of 1234.7 becomes 1234 through toInt
        // before it is turned into a won string, and 0 or less shows "(알 수 없음)". The detail view
        // becomes visible only once a value has been emitted.
        viewModel.routeMelneNoResultInfo.observe(this) { (economy, _) ->
            binding.tvMelnenoDetail.text = requireActivity().getString(
                MelneNoStrings.msg_car_ins_route_info_desc_driver,
                if (economy > 0) economy.toInt().toKoreanWonString(requireContext()) else "(알 수 없음)"
            )

            binding.tvMelnenoDetail.visibility = View.VISIBLE
        }
    }

    private fun notifyNoMoreCheck() {
        resultCallback?.invoke(Outcome.DismissOutcome(binding.btnMelnenoNomoreCheck.isChecked))
    }

    private fun setRouteInfo(
        routeInfo: MelneNoRouteInfo,
        result: (Outcome) -> Unit,
    ) {
        this.routeInfo = routeInfo
        this.resultCallback = result
    }

    /**
     * Landscape shows the static image and hides the Lottie view, and portrait does the reverse,
     * so exactly one of the two is visible.
     */
    private fun applyOrientation(isLandscape: Boolean) {
        binding.imgMelneno.visibility = if (isLandscape) View.VISIBLE else View.GONE
        binding.lottieMelneno.visibility = if (isLandscape) View.GONE else View.VISIBLE
    }

    private fun bindClickListeners() {
        // Both buttons use a 400 ms debounce, so a rapid second tap does not send a second event
        // or a second callback.
        binding.btnMelnenoClose.setOnClickListener(DebounceClickListener({
            analytics.sendEventMeta(
                melneNoScreen = MelneNoScreenTracker.Screen.UNSIGNED_BOTTOM_SHEET,
                melneNoScreenEvent = MelneNoScreenTracker.ScreenEvent.CLICK_MARKETING_CLOSE,
                clickLayer1 = "탄만큼_가입유도바텀시트",
                clickLayer2 = "탄만큼_가입유도닫기",
            )
            notifyNoMoreCheck()
            dismiss()
        }, 400L))

        binding.btnMelnenoSeemore.setOnClickListener(DebounceClickListener({
            analytics.sendEventMeta(
                melneNoScreen = MelneNoScreenTracker.Screen.UNSIGNED_BOTTOM_SHEET,
                melneNoScreenEvent = MelneNoScreenTracker.ScreenEvent.CLICK_MARKETING_SEEMORE,
                clickLayer1 = "탄만큼_가입유도바텀시트",
                clickLayer2 = "탄만큼_가입유도자세히",
            )

            val link = viewModel.getFullUrlWithMelneNoType()

            // A null or empty link shows an error toast and leaves the sheet open. Otherwise the
            // link is passed on and the sheet closes without a DismissOutcome, so the checkbox
            // state is not reported on this path.
            if (link.isNullOrEmpty()) {
                showToast(requireActivity(), NaviVerticalStringIds.navi_vertical_unknown_error)
            } else {
                resultCallback?.invoke(Outcome.LinkOutcome(link))
                dismiss()
            }
        }, 400L))
    }
}
