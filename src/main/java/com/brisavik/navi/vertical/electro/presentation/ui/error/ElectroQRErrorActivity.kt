/*
 * Shows the error screen after a failed QR certification, with the passed message or an
 * expired-content fallback. newIntent stores the optional message as an extra, and onCreate reads
 * it back under the same key. onCreate also wires both home buttons to the QR scan page and the
 * review card to the view model. It then collects the view model's action events, where a Review
 * event opens the main page and a web view at the event's URL. The back button goes to the main
 * page, not the scan page.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.error

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.bootstrap.AppHolder
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseActivity
import app.ui.binding.ElectroQrErrorActivityBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.electro.nav.ElectroNavigator
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.resources6.StringIds
import app.toast.applyStatusBarColor
import app.toast.applyStatusBarIconBlack
import app.toast.updatePaddingTopAsStatusBarHeight

class ElectroQRErrorActivity : ElectroBaseActivity() {

    companion object {
        fun newIntent(
            context: Context,
            qrCertificationFailedMessage: String?
        ): Intent {
            return Intent(context, ElectroQRErrorActivity::class.java).apply {
                // The extra is only added when the message is non-null, so a null message leaves
                // it absent and onCreate falls back to the expired-content string.
                qrCertificationFailedMessage?.let { putExtra("qrCertificationFailedMessage", qrCertificationFailedMessage) }
            }
        }
    }


    /**
     * Lazy inflation delays creating the binding until its first use, which is setContentView in
     * onCreate.
     */
    private val binding by lazy { ElectroQrErrorActivityBinding.inflate(layoutInflater) }

    override val viewModel: ElectroErrorViewModel by viewModel()

    private fun setupToolbar() {
        window.applyStatusBarColor(color = ContextCompat.getColor(this, android.R.color.transparent), isFullScreen = true)
        window.applyStatusBarIconBlack()
        binding.toolbarLayout.updatePaddingTopAsStatusBarHeight()
        binding.textReview.text = getString(StringIds.electro_pick_qr_error_review)
    }

    private fun onHomeClicked(v: View) {
        ElectroNavigator.goToQrScanPage(context = this)
        finish()
    }

    private fun onReviewClicked(v: View) {
        viewModel.postReview()
    }

    private fun onBottomHomeClicked(v: View) {
        ElectroNavigator.goToQrScanPage(context = this)
        finish()
    }

    override fun onBackPressed() {
        ElectroNavigator.goToMainPage(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()

        val qrCertificationFailedMessage = intent.getStringExtra("qrCertificationFailedMessage") ?: getString(StringIds.electro_pick_content_expired)
        binding.tvErrorMsg.text = qrCertificationFailedMessage

        binding.btnHome.setOnClickListener(::onHomeClicked)
        binding.btnBottomHome.setOnClickListener(::onBottomHomeClicked)
        binding.cardReview.setOnClickListener(::onReviewClicked)

        lifecycleScope.launch {
            // Collection runs in lifecycleScope, so it is cancelled when the activity is
            // destroyed.
            viewModel.actionEvent.collectLatest {
                when(it) {
                    is ElectroErrorViewModel.ErrorActionEvent.Review -> {
                        ElectroNavigator.goToMainPage(this@ElectroQRErrorActivity)
                        AppHolder.delegate.screen.showCarOwnerWebView(this@ElectroQRErrorActivity, it.url)
                        // The screen closes after both navigations, so it does not stay behind
                        // them.
                        finish()
                    }
                }
            }
        }
    }
}
