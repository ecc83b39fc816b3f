/*
 * Runs an SMS verification screen where the user enters a phone number, requests a code, then
 * types and submits that code. Clicks and text changes from RxBinding streams go to
 * viewModel.request and viewModel.submit. Results come back through three LiveData streams (state,
 * timerEvent, navigatorEvent), which switch between the number section and the code section and
 * drive the progress dialog, error text and submit buttons. There are two submit buttons, one per
 * orientation, and they share one enabled rule and one click pipeline. onCreate must inflate
 * binding before bindViews and observeViewModel, and onDestroy clears every Rx subscription.
 */
package com.brisavik.navi.home.ui.more.sms

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.lifecycle.Observer
import app.res2.StringIds
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.editorActions
import com.jakewharton.rxbinding2.widget.textChanges
import com.brisavik.navi.home.ui.more.sms.SmsVerifyNavigatorEvent.*
import com.brisavik.navi.home.ui.more.sms.SmsVerifyState.*
import app.toast.DialogUtil
import app.toast.hideIme
import app.toast.showIme
import app.toast.showToast
import app.databinding.SmsVerifyActivityBinding
import app.design.ColorRes
import app.design.DrawableResources
import com.brisavik.navi.home.util.setVisible
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.lab.PhoneNumber
import org.koin.android.ext.android.getKoinScope
import org.koin.core.component.KoinComponent
import route.RouteStrings
import app.resources4.StringResourceIds
import app.util4.lastEventTime
import app.binding.common.visible

class SmsVerifyActivity : AppCompatActivity(), KoinComponent {

    companion object {

        fun newIntent(context: Context) = Intent(context, SmsVerifyActivity::class.java)
    }

    private lateinit var binding: SmsVerifyActivityBinding

    private val scheduler: Scheduler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get<Scheduler>() }
    /**
     * Resolved from the Koin scope on first access, which is the binding.viewModel assignment in
     * onCreate.
     */
    private val viewModel: SmsVerifyViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<SmsVerifyViewModel>()
    }
    /**
     * Holds every RxBinding subscription made in bindViews through bind(), so onDestroy can
     * dispose them together.
     */
    private val disposables = CompositeDisposable()

    /**
     * Adds the receiver to disposables and returns the same Disposable, so it can end a subscribe
     * chain.
     */
    fun Disposable.bind(): Disposable = apply { disposables.add(this) }

    /**
     * Setting isEnabled on a ViewGroup does not reach its children, so this recurses through every
     * descendant and disables or enables a whole section at once.
     */
    fun View.dispatchSetEnabled(enabled: Boolean) {
        isEnabled = enabled
        if (this is ViewGroup) children.forEach { it.dispatchSetEnabled(enabled) }
    }

    /**
     * Integer quotient and remainder, for example 125 divmod 60 gives (2, 5).
     */
    infix fun Long.divmod(other: Long): Pair<Long, Long> = Pair(div(other), rem(other))

    fun hideProgressDialog() {
        DialogUtil.dismissLoading(this) }

    /**
     * Swaps which submit button is shown when the orientation changes while this instance is kept.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateSubmitVisibility(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SmsVerifyActivityBinding.inflate(LayoutInflater.from(this), null, false)
        // Lets data-binding expressions in the layout observe LiveData exposed by viewModel.
        binding.setLifecycleOwner(this)
        binding.viewModel = viewModel
        setContentView(binding.root)
        // navigationIcon may be null, so the tint is applied only when an icon exists.
        binding.toolbar.navigationIcon?.setTint(ContextCompat.getColor(this, ColorRes.neutral1))
        bindViews()
        observeViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    private fun observeViewModel() {
        // Each emission is destructured into the previous and the current state, so a branch can
        // react to the transition as well as the new state.
        viewModel.state.observe(this, Observer { (previous, state) ->
            if (state is ShowAnimation) {
                showPhoneNumbers(state.phoneNumbers)
            } else if (state is HideAnimation) {
                showProgressDialog()
            } else if (state is ShowControls) {
                hideProgressDialog()
                showVerificationCodeInput()
            } else if (state is Loading) {
                showProgressDialog()
                // Both buttons are disabled while loading so the code cannot be submitted twice;
                // later states re-enable them through updateSubmitEnabled.
                binding.submit.isEnabled = false
                binding.submitLand.isEnabled = false
            } else if (state is Invalid) {
                hideProgressDialog()
                updateSubmitEnabled()
                // The wrong-number message appears only when Invalid follows HideAnimation,
                // ShowControls or Loading; an Invalid arriving from any other state only resets
                // the buttons.
                if (previous == HideAnimation || previous == ShowControls || previous == Loading) {
                    showWrongNumberError()
                }
            } else if (state is InsType) {
                showTimeoutState()
            } else if (state is PauseButtonVisibility) {
                hideProgressDialog()
                updateSubmitEnabled()
                showErrorDialog(state.message, null)
            } else if (state is ShowMediaControls) {
                hideProgressDialog()
                updateSubmitEnabled()
                showToastMessage(getString(RouteStrings.route_error_network_offline))
            } else if (state is HideControls) {
                hideProgressDialog()
                updateSubmitEnabled()
                showToastMessage(getString(StringIds.base_error_common))
            } else if (state is MetadataChanged) {
                hideProgressDialog()
                updateSubmitEnabled()
            }
        })

        // Each value is the remaining time in seconds, for example 125 is shown as "02:05".
        viewModel.timerEvent.observe(this, Observer {
            binding.expireAfter.setVisible(true)
            binding.expireAfter.text = formatRemainingTime(it).toString()
        })

        // ErrorDialog shows a confirm dialog with a fixed title and a no-op OK action; CardItem
        // closes the screen.
        viewModel.navigatorEvent.observe(this, Observer {
            if (it is ErrorDialog) {
                hideProgressDialog()
                with(DialogUtil) {
                    showConfirmDialog(
                            title = getString(StringIds.dialog_public_trans_error_text),
                            okBtnString = getString(StringIds.label_confirm),
                            positiveListener = {  },
                            iconRes = DrawableResources.navi_ic_48_info)
                }
            } else if (it is CardItem) {
                hideProgressDialog()
                finish()
            }
        })
    }

    private fun bindViews() {
        updateSubmitVisibility(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)

        // Request is enabled only while the field holds 9 to 11 digits; separators added by the
        // formatting watcher are not counted.
        binding.phoneNumber.textChanges()
                .map { it.run { count { c -> c.isDigit() } in 9..11 } }
                .subscribe { binding.request.isEnabled = it }.bind()
        // The formatter inserts separators into the text, which fire textChanges again; the
        // digit-only count above is unaffected by them.
        binding.phoneNumber.addTextChangedListener(PhoneNumberFormattingTextWatcher())

        binding.verificationCode.textChanges()
                .map { it.isNotEmpty() }
                .subscribe {
                    binding.submit.isEnabled = it
                    binding.submitLand.isEnabled = it
                }.bind()
        // IME action codes are tested bitwise; only the portrait submit is clicked, so the action
        // goes through that button's throttled pipeline.
        binding.verificationCode.editorActions().subscribe {
            if (it and EditorInfo.IME_ACTION_NEXT != 0
                    && (binding.submit.isEnabled || binding.submitLand.isEnabled)) {
                binding.submit.performClick()
            }
        }.bind()

        binding.toolbar.navigationClicks().subscribe {
            finish()
        }.bind()

        // The text is sent as shown in the field, separators included.
        binding.request.clicks()
                .map { binding.phoneNumber.text.toString() }
                .subscribe { viewModel.request(it) }.bind()

        // Clicks closer than 500 ms to the last accepted one are dropped
        binding.submit.clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { lastEventTime < 0 || it - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.submit(binding.verificationCode.text.toString()) }) {  }.bind()
        // This pipeline matches the portrait one and shares the same lastEventTime, so clicks on
        // either button count against the same 500 ms window; errors go to an empty handler.
        binding.submitLand.clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .map { System.currentTimeMillis() }
                .filter { lastEventTime < 0 || it - lastEventTime > 500L }
                .doAfterNext { lastEventTime = it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.submit(binding.verificationCode.text.toString()) }) {  }.bind()
    }

    /**
     * Exactly one of the two submit buttons is visible at any time.
     */
    private fun updateSubmitVisibility(isPortrait: Boolean) {
        binding.submit.visible(isPortrait)
        binding.submitLand.visible(!isPortrait)
    }

    /**
     * Uses isNotBlank, so a whitespace-only code leaves the buttons disabled here, while the
     * text-change stream enables them for any non-empty text.
     */
    private fun updateSubmitEnabled() {
        binding.submit.isEnabled = binding.verificationCode.text.toString().isNotBlank()
        binding.submitLand.isEnabled = binding.verificationCode.text.toString().isNotBlank()
    }

    /**
     * A null title falls back to a string resource; msg is passed through even when null.
     */
    private fun showErrorDialog(title: String?, msg: String?) {
        with(DialogUtil) {
            showConfirmDialog(
                    title = title ?: getString(StringResourceIds.carowner_webview_error_title),
                    msg = msg,
                    okBtnString = getString(StringIds.label_confirm),
                    positiveListener = {  },
                    iconRes = DrawableResources.navi_ic_48_info)
        }
    }

    private fun showToastMessage(msg: String) {
        showToast(msg)
    }

    fun showProgressDialog() {
        with(DialogUtil) { showLoading() }
    }

    /**
     * Splits seconds by 60 into minutes and seconds, each zero-padded to two digits; Locale.US
     * keeps ASCII digits.
     */
    private fun formatRemainingTime(seconds: Long): CharSequence = seconds.divmod(TimeUnit.MINUTES.toSeconds(1L))
            .let { (m, s) -> String.format(Locale.US, "%02d:%02d", m, s) }

    /**
     * The number is prefilled only when the list holds exactly one entry, with the cursor at its
     * end; null or several entries leave the field as it is.
     */
    private fun showPhoneNumbers(phones: List<PhoneNumber>?) {
        binding.phoneNumberContainer.dispatchSetEnabled(true)
        phones?.let {
            if (it.size == 1) {
                binding.phoneNumber.setText(it.first().number)
                binding.phoneNumber.setSelection(binding.phoneNumber.text.length)
            }
        }
        binding.verificationCodeLayout.setVisible(false)
        binding.error.setVisible(false)
        binding.phoneNumber.requestFocus()
        binding.phoneNumber.showIme()
    }

    /**
     * Locks the number section and unlocks the code section; isActivated false clears the error
     * marking that showWrongNumberError sets.
     */
    private fun showVerificationCodeInput() {
        binding.phoneNumberContainer.dispatchSetEnabled(false)
        binding.verificationCodeLayout.dispatchSetEnabled(true)
        binding.verificationCodeLayout.setVisible(true)
        binding.verificationCodeLayout.isActivated = false
        binding.verificationCode.requestFocus()
        binding.verificationCode.showIme()
        binding.error.setVisible(false)
    }

    /**
     * Marks the code layout as activated for error styling and hides the keyboard so the message
     * is visible.
     */
    private fun showWrongNumberError() {
        binding.error.setVisible(true)
        binding.error.setText(getString(StringIds.sms_need_correct_number))
        binding.verificationCodeLayout.isActivated = true
        hideIme()
    }

    /**
     * Returns to number entry, clears and locks the code field, and enables request whatever the
     * digit count, until the next text change re-applies the 9-to-11 rule.
     */
    private fun showTimeoutState() {
        showPhoneNumbers(null)
        binding.verificationCodeLayout.dispatchSetEnabled(false)
        binding.verificationCode.setText(null)
        binding.request.isEnabled = true
        binding.error.setVisible(true)
        binding.error.text = getString(StringResourceIds.sms_error_timeout)
    }
}

/**
 * Navigation-icon taps of the toolbar (an androidx Toolbar; rxbinding2's navigationClicks takes
 * the old support-library one).
 */
private fun androidx.appcompat.widget.Toolbar.navigationClicks(): Observable<Unit> =
    Observable.create { emitter ->
        setNavigationOnClickListener { emitter.onNext(Unit) }
        // Removes the listener on dispose so the toolbar no longer holds the emitter.
        emitter.setCancellable { setNavigationOnClickListener(null) }
    }
