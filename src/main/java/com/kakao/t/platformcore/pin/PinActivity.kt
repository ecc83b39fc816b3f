/*
 * Hosts a sequence of PIN screens in one activity by showing a fragment for each PinType held in
 * the activity-scoped PinViewModel's state. The caller's PinType travels in the launch intent as
 * PinArgs and seeds that view model, which is created lazily on first use. observePinType, started
 * in onCreate, swaps the fragment in the content container each time pinType changes. Some payment
 * states end the activity instead, returning a PinResult under the "data" extra.
 */
package com.kakao.t.platformcore.pin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import base.ui.BaseActivity
import extensions.putMavericksArgs
import dorrelix.BillingFragment
import dorrelix.DorreLixFragment
import prilaza.PrilaZaChangeFragment
import prilaza.PrilaZaResetFragment
import prilaza.PrilaZaSettingFragment
import com.airbnb.mvrx.ActivityViewModelContext
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.MavericksViewModelProvider
import com.airbnb.mvrx.lifecycleAwareLazy
import app.identity2.PaymentMethod
import app.identity2.PinArgs
import app.identity2.PinResult
import app.identity2.PinType
import app.pin.PinState
import app.pin.PinViewModel
import pin.setting.PinLockedFragment
import pin.setting.PinResetFragment
import pin.setting.PinSettingFragment
import app.pin.verify.VerifyFragment

class PinActivity : BaseActivity(), MavericksView {

    companion object {
        /**
         * Callers launch this screen with the returned intent; the PinType wrapped in PinArgs here
         * is what the view model's initial state is built from.
         */
        fun getIntent(context: Context, pinType: PinType): Intent {
            return Intent(context, PinActivity::class.java).putMavericksArgs(
                PinArgs(pinType = pinType)
            )
        }
    }

    // Activity-scoped view model, built from the Mavericks args of the launch intent
    private val viewModel: PinViewModel by lifecycleAwareLazy(this) {
        // Keyed by the class name within the activity, so fragments asking for the same activity
        // view model share this instance; it is first created when observePinType subscribes in
        // onCreate.
        MavericksViewModelProvider.get(
            PinViewModel::class.java,
            PinState::class.java,
            ActivityViewModelContext(this, intent.extras?.get("mavericks:arg")),
            PinViewModel::class.java.name
        )
    }

    /**
     * The result defaults to RESULT_OK even for a cancel, so callers must read the PinResult under
     * "data" rather than rely on the result code; for example, the NoPayment branch reports
     * PinResult.Cancel with RESULT_OK.
     */
    private fun setResultAndFinish(result: PinResult, resultCode: Int = Activity.RESULT_OK) {
        setResult(
            resultCode,
            Intent().putExtra(
                "data",
                result
            )
        )
        finish()
    }

    private fun observePinType() {
        // uniqueOnly keeps an already handled pinType from being delivered again when the activity
        // is recreated, so the fragment the FragmentManager restores is not replaced by a fresh
        // copy.
        viewModel.onEach(PinState::pinType, uniqueOnly("pinType")) { pinType ->
            when (pinType) {
                PinType.PrilaZaSetting ->
                    supportFragmentManager.commit {
                        // Each branch replaces the content fragment without adding a back stack
                        // entry, so Back leaves the activity instead of returning to the previous
                        // PIN screen.
                        replace(
                            android.R.id.content,
                            PrilaZaSettingFragment.newInstance()
                        )
                    }
                is PinType.PrilaZaTypeChange ->
                    supportFragmentManager.commit {
                        replace(
                            android.R.id.content,
                            PrilaZaChangeFragment.newInstance(
                                pinType.familyId, pinType.hashId
                            )
                        )
                    }
                is PinType.PrilaZaReset ->
                    supportFragmentManager.commit {
                        replace(
                            android.R.id.content,
                            PrilaZaResetFragment.newInstance(
                                pinType
                            )
                        )
                    }
                is PinType.PinValidationAgreementNeeded ->
                    supportFragmentManager.commit {
                        replace(
                            android.R.id.content,
                            PinSettingFragment.newInstance(
                                pinType.hashId, pinType.onSuccessPinType
                            )
                        )
                    }
                PinType.SetPin ->
                    supportFragmentManager.commit {
                        // A new PIN, set with no identity check before it.
                        replace(
                            android.R.id.content,
                            PinSettingFragment.newInstance()
                        )
                    }
                PinType.PinLocked ->
                    supportFragmentManager.commit {
                        replace(
                            android.R.id.content,
                            PinLockedFragment.newInstance()
                        )
                    }
                PinType.PinReset ->
                    supportFragmentManager.commit {
                        replace(
                            android.R.id.content,
                            PinResetFragment.newInstance()
                        )
                    }
                is PinType.PinPayment -> {
                    // An AutoPay method shows DorreLixFragment with its card key, NoPayment ends
                    // with a cancel result without showing anything, and every other method goes
                    // to BillingFragment along with whether the step may be skipped.
                    when (val pinPaymentMethod = pinType.pinPaymentMethod) {
                        is PaymentMethod.AutoPay ->
                            supportFragmentManager.commit {
                                replace(
                                    android.R.id.content,
                                    DorreLixFragment.newInstance(
                                        pinPaymentMethod.autoPayCardKey
                                    )
                                )
                            }
                        is PaymentMethod.NoPayment ->
                            setResultAndFinish(PinResult.Cancel)
                        else ->
                            supportFragmentManager.commit {
                                replace(
                                    android.R.id.content,
                                    BillingFragment.newInstance(
                                        pinPaymentMethod, pinType.isSkippable
                                    )
                                )
                            }
                    }
                }
                is PinType.PinValidationAgreementDone ->
                    supportFragmentManager.commit {
                        replace(
                            android.R.id.content,
                            VerifyFragment.newInstance()
                        )
                    }
                else -> Unit
            }
        }
    }

    /**
     * Left empty because the screen reacts only to pinType changes through onEach, not to full
     * state renders.
     */
    override fun invalidate() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribing here ties the pinType observer to this activity's lifecycle and triggers
        // creation of the view model.
        observePinType()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing transition has no animation; setResultAndFinish
        // also passes through here.
        overridePendingTransition(0, 0)
    }
}
