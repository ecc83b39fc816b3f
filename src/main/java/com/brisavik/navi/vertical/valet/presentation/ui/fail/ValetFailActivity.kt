/*
 * Shows the failure screen, bound to a FailViewModel resolved lazily through
 * FailViewModelProvider. onCreate sets the layout and binding, makes the status bar transparent,
 * and hands the view model to the base class's observeCommons. onResume logs a FAIL page view, and
 * Back is routed to the view model's go-home action.
 */
package com.brisavik.navi.vertical.valet.presentation.ui.fail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.valet2.FailActivityBinding
import com.brisavik.navi.vertical.valet.presentation.base.ValetBaseActivity
import fail.FailViewModel
import app.res.values.LayoutIds
import app.toast.applyStatusBarColor
import app.toast.applyStatusBarIconBlack
import velvavo.ValetTracker

/**
 * [설계 의도] Fail 서브페이지.
 */
class ValetFailActivity : ValetBaseActivity() {

    companion object {

        fun newIntent(context: Context): Intent =
            Intent(context, ValetFailActivity::class.java)
    }

    /**
     * First touched in onCreate when the binding receives it; NONE mode means main-thread access
     * only.
     */
    private val viewModel: FailViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        FailViewModelProvider(this),
    )

    private lateinit var binding: FailActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, LayoutIds.valet_fail_activity)
        // A lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        setupStatusBar()
        verifyBinding()
        observeCommonState()
    }

    override fun onResume() {
        super.onResume()
        valetTracker.sendPageView(ValetTracker.ValetScreen.FAIL)
    }

    /**
     * status bar 를 투명 + 검정 아이콘으로 설정한다.
     */
    private fun setupStatusBar() {
        window.applyStatusBarIconBlack()
        window.applyStatusBarColor(
            ContextCompat.getColor(this, android.R.color.transparent),
        )
    }

    private fun verifyBinding() {
        // 바인딩 초기화 여부만 확인한다.
        binding
    }

    private fun observeCommonState() {
        observeCommons(viewModel)
    }

    /**
     * 뒤로가기는 홈 이동으로 처리한다.
     */
    override fun onBackPressed() {
        // Because super is not called, the default back handling that finishes the activity does
        // not run, and leaving the screen depends on onClickGoToHome.
        viewModel.onClickGoToHome()
    }
}
