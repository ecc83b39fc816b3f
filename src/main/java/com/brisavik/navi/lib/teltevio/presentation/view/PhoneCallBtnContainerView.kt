/*
 * Holds a cancel button and a countdown confirm button, and arranges them side by side, stacked,
 * or as confirm alone. Three ConstraintSets are cloned from the inflated layout in init. Assigning
 * status applies the matching set and then adjusts the margins. startTimer, stopTimer and
 * isProcessionCountDown pass straight through to the confirm button.
 */
package com.brisavik.navi.lib.teltevio.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.confirmdialog.DebounceClickListener
import app.res4.DimenRes
import app.res4.IdRes
import app.res4.LayoutRes
import app.util2.DeviceUtils.dpToPx

class PhoneCallBtnContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    enum class ContainerStatus {
        BTNS_HORIZONTAL,
        BTNS_VERTICAL,
        CONFIRM_ONLY
    }

    /**
     * The setter applies the layout before storing the value, so status still reads the old value
     * during applyStatus. The initial BTNS_HORIZONTAL never runs the setter, so the inflated XML
     * layout stands until status is first assigned.
     */
    var status = ContainerStatus.BTNS_HORIZONTAL
        set(value) {
            applyStatus(value)
            field = value
        }

    private val horizontalConstraintSet = ConstraintSet()
    private val verticalConstraintSet = ConstraintSet()
    private val confirmOnlyConstraintSet = ConstraintSet()
    private val callCancelView: Button
    private val callConfirmView: PhoneCallButton

    var onClickConfirm: (() -> Unit)? = null
    var onClickCancel: (() -> Unit)? = null
    val isProcessionCountDown: Boolean get() = callConfirmView.isProcessingCountDown

    init {
        inflate(context, LayoutRes.teltevio_phone_call_btn_container, this)
        callCancelView = findViewById(IdRes.btn_call_cancel)
        callConfirmView = findViewById(IdRes.btn_call)

        // Must follow inflate and findViewById, because clone(this) copies the constraints of the
        // children already attached.
        setupConstraints()
        setupClickListeners()
    }

    private fun setupConstraints() {
        horizontalConstraintSet.clone(this)
        verticalConstraintSet.clone(this)
        // Stacks cancel above confirm by linking cancel's bottom to confirm's top and back, with
        // cancel pinned right and confirm pinned left.
        verticalConstraintSet.apply {
            connect(
                IdRes.btn_call_cancel,
                ConstraintSet.RIGHT,
                ConstraintSet.PARENT_ID,
                ConstraintSet.RIGHT
            )
            connect(
                IdRes.btn_call_cancel,
                ConstraintSet.BOTTOM,
                IdRes.btn_call,
                ConstraintSet.TOP
            )
            connect(IdRes.btn_call, ConstraintSet.TOP, IdRes.btn_call_cancel, ConstraintSet.BOTTOM)
            connect(IdRes.btn_call, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
        }

        confirmOnlyConstraintSet.clone(this)
        confirmOnlyConstraintSet.apply {
            setVisibility(IdRes.btn_call_cancel, View.GONE)
            constrainWidth(
                IdRes.btn_call,
                context.resources.getDimensionPixelSize(DimenRes.teltevio_dimen_180dp)
            )
        }
    }

    private fun setupClickListeners() {
        // Only confirm goes through DebounceClickListener with 500L. Both listeners read the
        // lambdas at click time, so the lambdas can be replaced later.
        callConfirmView.setOnClickListener(
            DebounceClickListener(View.OnClickListener {
                onClickConfirm?.invoke()
            }, 500L)
        )

        callCancelView.setOnClickListener {
            onClickCancel?.invoke()
        }
    }

    private fun applyStatus(status: ContainerStatus) {
        when (status) {
            ContainerStatus.BTNS_HORIZONTAL -> applyHorizontalLayout()
            ContainerStatus.BTNS_VERTICAL -> applyVerticalLayout()
            ContainerStatus.CONFIRM_ONLY -> applyConfirmOnlyLayout()
        }
    }

    private fun applyHorizontalLayout() {
        // applyTo rewrites each child's layout params from the set, margins included, so the
        // margin edits must come after it. Each button gets 5dp on its facing side, which makes a
        // 10dp gap between them.
        horizontalConstraintSet.applyTo(this)

        // 수평 레이아웃에서는 세로 간격 제거
        callCancelView.layoutParams = (callCancelView.layoutParams as LayoutParams).apply {
            rightMargin = dpToPx(context, 5f)
        }

        callConfirmView.layoutParams = (callConfirmView.layoutParams as LayoutParams).apply {
            topMargin = 0
            leftMargin = dpToPx(context, 5f)
        }
    }

    private fun applyVerticalLayout() {
        verticalConstraintSet.applyTo(this)

        // 수직 레이아웃에서는 가로 간격 제거
        callCancelView.layoutParams = (callCancelView.layoutParams as LayoutParams).apply {
            rightMargin = 0
        }

        callConfirmView.layoutParams = (callConfirmView.layoutParams as LayoutParams).apply {
            // Swaps the 5dp side gaps for this vertical gap below cancel.
            topMargin = dpToPx(context, 15f) // 상하 간격 설정
            leftMargin = 0
        }
    }

    private fun applyConfirmOnlyLayout() {
        confirmOnlyConstraintSet.applyTo(this)

        // 단일 레이아웃에서는 모든 여백 제거
        callConfirmView.layoutParams = (callConfirmView.layoutParams as LayoutParams).apply {
            // Only confirm's margins are cleared, since cancel is GONE in this set.
            setMargins(0, 0, 0, 0)
        }
    }

    fun startTimer(seconds: Int, onCountDownEnd: () -> Unit) {
        callConfirmView.start(seconds)
        // Assigning this after start still works. The countdown begins only after the 300ms pop-in
        // ends, and the finish lambda reads this property when it fires.
        callConfirmView.onCountDownEnd = onCountDownEnd
    }

    fun stopTimer() {
        callConfirmView.stop()
    }
}
