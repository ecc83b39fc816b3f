/*
 * Runs a PayPal vault flow through Braintree and reports the outcome to the caller as the activity
 * result. onCreate wires both clients to this activity, and on a fresh launch whose data host is
 * register_paypal it starts tokenization. Braintree gets its client token through getClientToken,
 * which hands the callback to the view model. A returned nonce goes to the view model for
 * registration. The observed tokenRegister state then finishes the activity with RESULT_OK or
 * RESULT_CANCELED.
 */
package com.kakao.t.platformcore.paypal

import android.content.Intent
import android.os.Bundle
import base.ui.BaseActivity
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.viewModel
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.BraintreeException
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalClient
import com.braintreepayments.api.PayPalVaultRequest
import com.braintreepayments.api.UserCanceledException
import app.error3.getDefaultMessage
import paypal.PaypalConnectState
import paypal.PaypalViewModel
import app.resources2.StringIds
import timber.log.Timber
import app.resources.provider.toast
import app.ui.binding4.ActivityPaypalConnectBinding
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider

class PaypalConnectActivity : BaseActivity(), PayPalListener, ClientTokenProvider, MavericksView {
    companion object {
        const val RETURN_SCHEME = "com.example.ride.braintree"
    }

    private val viewModel: PaypalViewModel by viewModel()
    private val binding by lazy { ActivityPaypalConnectBinding.inflate(layoutInflater) }
    private lateinit var braintreeClient: BraintreeClient
    private lateinit var payPalClient: PayPalClient

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The activity is passed twice: as the context and as the ClientTokenProvider, so token
        // requests reach getClientToken.
        braintreeClient = BraintreeClient(this, this, RETURN_SCHEME)
        payPalClient = PayPalClient(this, braintreeClient)
        payPalClient.setListener(this)
        observeTokenRegister()
        // Only runs on first creation, so recreating the activity does not start a second vault
        // request.
        if (savedInstanceState == null) {
            val url = intent.data
            if (url?.host == "register_paypal") {
                payPalClient.tokenizePayPalAccount(this, PayPalVaultRequest())
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent return the newest delivery, not the
        // launch intent.
        setIntent(intent)
    }

    private fun observeTokenRegister() {
        // With uniqueOnly, a given async result is handled once, not again each time the view
        // re-subscribes.
        viewModel.onAsync(
            PaypalConnectState::tokenRegister,
            uniqueOnly("tokenRegister"),
            onFail = {
                Timber.w(it)
                toast(it.getDefaultMessage(this))
                setResult(RESULT_CANCELED)
                finish()
            },
            onSuccess = {
                setResult(RESULT_OK)
                finish()
            }
        )
    }

    override fun onPause() {
        super.onPause()
        binding.ivProgress.pauseAnimation()
    }

    override fun onResume() {
        super.onResume()
        binding.ivProgress.resumeAnimation()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the close has no animation, like the zero transition in
        // onCreate.
        overridePendingTransition(0, 0)
    }

    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        // The registration outcome arrives through the tokenRegister observer, not here.
        viewModel.registerPaypal(payPalAccountNonce.string)
    }

    override fun onPayPalFailure(error: Exception) {
        Timber.w(error)

        // A user cancel shows no toast but still ends with RESULT_CANCELED below.
        when (error) {
            is UserCanceledException -> {

            }

            is BraintreeException -> {
                toast(StringIds.base_error_common)
            }

            else -> {
                toast(error.getDefaultMessage(this))
            }
        }

        setResult(RESULT_CANCELED)
        finish()
    }

    override fun getClientToken(callback: ClientTokenCallback) {
        // The view model receives the callback and must complete it, or tokenization cannot
        // proceed.
        viewModel.fetchClientToken(callback)
    }

    override fun invalidate() {
        // 미사용
    }
}
