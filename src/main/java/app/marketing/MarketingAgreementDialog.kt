/*
 * Shows a bottom sheet that asks the user to agree to marketing notifications and hands the answer
 * back through a CompletableDeferred<Boolean>. The companion show attaches the deferred before the
 * sheet is displayed. Agree completes it with true, while Skip or a cancel completes it with
 * false, and both buttons then dismiss the sheet. The underlined detail text opens the terms in a
 * web view and leaves the deferred and the sheet untouched. Every button reports analytics, and
 * all three share one lastEventTime click gate.
 */
package app.marketing

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.analytics3.TiaraTracker
import app.analytics4.CarOwnerEventSender
import app.analytics4.CarOwnerEventSender.PopupEventUsage
import app.config.server.AppConfig
import app.confirmdialog.BaseBottomSheetDialog
import app.databinding.MarketingAgreementBottomSheetBinding
import app.design.StyleIds
import app.navigation.ScreenNavigator
import app.resources4.StringResourceIds
import app.util4.lastEventTime
import app.webview.WebViewMode
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.CompletableDeferred
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class MarketingAgreementDialog : BaseBottomSheetDialog(), KoinComponent {
    override fun getTheme(): Int = StyleIds.RoundBottomSheetDialog

    /**
     * Nothing here sets this, so it stays false and touching the background does not cancel the
     * sheet.
     */
    private var cancelOnBackgroundTouch: Boolean = false

    /**
     * Null until setDeferred runs, and every complete call is null-safe. Only the first completion
     * counts, because later complete calls on a finished CompletableDeferred have no effect.
     */
    private var deferred: CompletableDeferred<Boolean>? = null

    override val isCancelAbleBackgroundTouch: Boolean get() = cancelOnBackgroundTouch

    override val cancelable: Boolean = true

    private val screenNavigator: ScreenNavigator by inject()
    private val eventViewModel: CarOwnerEventSender by inject()
    private val analyticsTracker: TiaraTracker by inject()

    private lateinit var binding: MarketingAgreementBottomSheetBinding

    override fun onDialogViewInflate(inflater: LayoutInflater): View {
        binding = MarketingAgreementBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onSetupViews() {
        setupRootView()
        setupButtons()
    }

    fun setDeferred(deferred: CompletableDeferred<Boolean>) {
        this.deferred = deferred
    }

    /**
     * Runs on a back press or other cancel, so the caller still gets an answer of false.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        deferred?.complete(false)
    }

    private fun setupRootView() {
        val str = requireContext().resources.getText(StringResourceIds.msg_main_marketing_agreement_detail)

        val spannableString = SpannableString(str)
        // The span covers the whole text, from 0 to its length, so the entire detail line reads as
        // a link.
        spannableString.setSpan(UnderlineSpan(), 0, str.length, 0)
        binding.tvMarketingAgreementDetail.text = spannableString
    }

    // Each click is throttled and dropped if it comes within 500 ms of the last handled click.
    private fun setupButtons() {
        // This handler does not complete the deferred or dismiss, so the user returns to the same
        // sheet from the web view.
        binding.tvMarketingAgreementDetail.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                val context = requireContext()
                openAgreementDetail(context)
                analyticsTracker.trackEventMeta("홈_메인", "홈_메인_이벤트알림팝업_상세약관보기")
            }, { })

        binding.btnMarketingAgreementSkip.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                eventViewModel.sendMainEventPopupEventNoti(PopupEventUsage.POPUP_DISAGREE)
                analyticsTracker.trackEventMeta("홈_메인", "홈_메인_이벤트알림팝업_다음에")
                // Completing before dismiss gives the awaiting caller its answer even though
                // dismiss does not trigger onCancel.
                deferred?.complete(false)
                dismiss()
            }, { })

        binding.btnMarketingAgreementAgree.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .map { System.currentTimeMillis() }
            .filter { lastEventTime < 0 || it - lastEventTime > 500 }
            .doAfterNext { lastEventTime = it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe( {
                eventViewModel.sendMainEventPopupEventNoti(PopupEventUsage.POPUP_AGREE)
                analyticsTracker.trackEventMeta("홈_메인", "홈_메인_이벤트알림팝업_알림받기")
                // Same order as Skip, but completes with true.
                deferred?.complete(true)
                dismiss()
            }, { })
    }

    private fun openAgreementDetail(context: Context) {
        screenNavigator.moveNaviWebViewScreen(
            context,
            WebViewMode.NORMAL,
            context.getString(StringResourceIds.msg_main_marketing_agreement_detail_title),
            AppConfig.MARKETING_USE_AGREE_TERMS_URL,
            1
        )
        // The viewed-agreement event is sent after navigation starts.
        eventViewModel.sendMainEventPopupEventNoti(PopupEventUsage.POPUP_VIEWAGREEMENT)
    }

    companion object {
        /**
         * The deferred is set before show, so any click on the sheet can complete it.
         */
        fun show(activity: AppCompatActivity, deferred: CompletableDeferred<Boolean>): MarketingAgreementDialog {
            val dialog = MarketingAgreementDialog()
            dialog.setDeferred(deferred)
            dialog.show(activity.supportFragmentManager, MarketingAgreementDialog::class.java.simpleName)
            return dialog
        }
    }
}
