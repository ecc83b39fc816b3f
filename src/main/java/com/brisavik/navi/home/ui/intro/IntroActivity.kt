package com.brisavik.navi.home.ui.intro

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.carinfo.model.CarInfoSource
import app.navi.route.NaviState
import app.navigation.ScreenNavigator
import app.res2.StringIds
import app.resources4.LayoutRes
import app.resources4.ViewIds2
import app.util4.AlertDialogHelper
import app.util4.PermissionUtils
import com.airbnb.lottie.LottieAnimationView
import com.brisavik.navi.activity.BaseNaviActivity
import com.brisavik.navi.home.ui.intro.IntroViewModel.IntroState
import com.brisavik.navi.home.ui.serviceblockingsituation.ServiceBlockingSituationActivity
import com.brisavik.navi.home.ui.serviceblockingsituation.ServiceBlockingSituationViewModel
import com.squareup.picasso.Picasso
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.component.get

/**
 * The launcher. It checks the base permissions, then lets IntroViewModel log in and run the
 * start-up work, and moves on as its states say: login, agreement, blocking notice, GPS check,
 * then home.
 */
class IntroActivity : BaseNaviActivity() {

    private val screenNavigator by inject<ScreenNavigator>()

    private val viewModel: IntroViewModel by viewModels {
        viewModelFactory {
            initializer {
                IntroViewModel(
                    get(), get(), get(), get(), get(), get(),
                    get(), get(), get(), get(), get(), get()
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance has already restarted the intro in KNBaseActivity.
        if (savedInstanceState != null) return

        inflateIntoContent(LayoutRes.activity_intro)
        setToolBarVisibility(false)
        showLogo()

        viewModel.isAutoLogin = intent.getBooleanExtra(EXTRA_AUTO_LOGIN, false)
        viewModel.handleIntent(intent)
        viewModel.splashLoaded().observe(this) { showSplash(it) }
        viewModel.introAction.observe(this) { handleState(it) }

        lifecycleScope.launchWhenResumed { checkPermissions() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.handleIntent(intent)
    }

    /**
     * Back is ignored during the intro.
     */
    override fun onBackPressed() {}

    private fun showLogo() {
        val introIcon = findViewById<ImageView>(ViewIds2.intro_iv_dortalor)!!
        val motionLogo = findViewById<LottieAnimationView>(ViewIds2.motion_logo)!!
        // The motion logo plays at most once a day.
        if (viewModel.isMotionLogoStart) {
            introIcon.visibility = View.GONE
            motionLogo.visibility = View.VISIBLE
            motionLogo.playAnimation()
            viewModel.motionLogoStart()
        } else {
            motionLogo.visibility = View.GONE
            introIcon.visibility = View.VISIBLE
        }
    }

    private fun showSplash(source: CarInfoSource) {
        if (source !is CarInfoSource.Remote) return
        source.backgroundColor?.let { color ->
            runCatching { Color.parseColor(color) }.onSuccess {
                findViewById<View>(ViewIds2.intro_bg)?.setBackgroundColor(it)
            }
        }
        source.logo?.let { logo ->
            Picasso.get().load(logo).into(findViewById<ImageView>(ViewIds2.intro_iv_dortalor))
        }
        viewModel.adSplashShowStartTime = System.currentTimeMillis()
    }

    private fun checkPermissions() {
        val denied = PermissionUtils.checkDeniedPermissions(this, PermissionUtils.getBasePermissions())
        if (!denied.isNullOrEmpty()) {
            screenNavigator.movePermissionGuideScreen(this, IntroActivity::class.java.name, viewModel.mUri)
            finish()
        } else {
            viewModel.initialize()
        }
    }

    private fun handleState(state: IntroState) {
        when (state) {
            is IntroState.DeferredEmitterState -> {
                AlertDialogHelper.showAlertDialog(
                    this,
                    getString(StringIds.msg_background_restricted_title),
                    getString(StringIds.msg_background_restricted_desc),
                    getString(StringIds.label_confirm),
                ) { _, _ -> state.emitter.complete(Unit) }.setCancelable(false)
            }

            is IntroState.ErrorState -> {
                AlertDialogHelper.showAlertTwoButtonDialog(
                    this,
                    null,
                    getString(StringIds.msg_error_login_fail_retry),
                    getString(StringIds.label_retry),
                    getString(StringIds.label_termination),
                    { _, _ -> viewModel.login() },
                    { _, _ -> shutdownApp() },
                ).setCancelable(false)
            }

            IntroState.ServiceBlockedState, IntroState.ServerMaintenanceState -> {
                startActivity(Intent(this, ServiceBlockingSituationActivity::class.java).apply {
                    putExtra(
                        ServiceBlockingSituationViewModel.KEY_WHERE_COME_FROM,
                        ServiceBlockingSituationViewModel.COME_FROM_INTRO
                    )
                })
                finish()
            }

            IntroState.LoginRequiredState, IntroState.LoggedOutState -> {
                screenNavigator.moveLoginScreen(this, viewModel.mUri)
                finish()
            }

            IntroState.JoinRequiredState, IntroState.NotJoinedUserState -> {
                screenNavigator.moveAgreementScreen(this)
                finish()
            }

            IntroState.LoginSucceededState -> viewModel.launchPostLoginWork()

            // An auto login (Android Auto) needs no screen: the car side goes on by itself.
            IntroState.AutoLoginCompleteState -> finish()

            IntroState.LoginCanceledState -> {
                AlertDialogHelper.showAlertTwoButtonDialog(
                    this,
                    null,
                    getString(StringIds.msg_error_network_connection_check),
                    getString(StringIds.label_retry),
                    getString(StringIds.label_termination),
                    { _, _ -> viewModel.login() },
                    { _, _ -> shutdownApp() },
                ).setCancelable(false)
            }

            IntroState.ApprovalRequiredState -> shutdownDortaLorWithGooglePlayFail()

            IntroState.DormantAccountState -> {
                AlertDialogHelper.showAlertTwoButtonDialog(
                    this,
                    getString(StringIds.msg_error_navi_dormant_account_title),
                    getString(StringIds.msg_error_navi_dormant_account_msg),
                    getString(StringIds.label_yes_2),
                    getString(StringIds.label_no),
                    { _, _ -> viewModel.requestDormantAccount() },
                    { _, _ -> shutdownApp() },
                ).setCancelable(false)
            }

            IntroState.MemoryWarningState -> {
                AlertDialogHelper.showAlertDialog(
                    this,
                    getString(StringIds.storige_size_min_popup_title),
                    getString(StringIds.storige_size_min_popup_message),
                    getString(StringIds.label_confirm),
                ) { _, _ -> viewModel.login() }.setCancelable(false)
            }

            is IntroState.MessageState -> Toast.makeText(this, state.msg, Toast.LENGTH_SHORT).show()

            IntroState.SplashDoneState -> checkGpsForIntro()

            IntroState.AdSplashReadyState -> {
                screenNavigator.moveHome(this, viewModel.mUri)
                finish()
            }
        }
    }

    private fun checkGpsForIntro() {
        lifecycleScope.launch {
            checkGpsUseCase()
                .onSuccess { handleGpsStatus(it) }
                .onFailure { shutdownDortaLorWithGPSFail() }
        }
    }

    override fun availableGPS() {
        viewModel.gpsAvailableAfterAction()
    }

    companion object {
        private const val EXTRA_AUTO_LOGIN = "isAutoLogin"

        fun newIntent(context: Context, uri: Uri?, isAutoLogin: Boolean = false): Intent {
            return Intent(context, IntroActivity::class.java).apply {
                data = uri
                putExtra(EXTRA_AUTO_LOGIN, isAutoLogin)
                putExtra("naviType", NaviState.naviType.name)
            }
        }
    }
}
