package com.brisavik.navi.drive.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.navi.route.NaviSettings
import app.res2.ViewIds
import com.brisavik.navi.drive.view.dialog.RgTiltUpdater
import com.google.android.material.slider.Slider
import com.google.android.material.R as MaterialR

/**
 * The developers' guidance test panel (not shown on the REAL server): sliders for the speed steps,
 * the guidance distances, the simulation speed and the tilt, kept in [NaviSettings]. A value is
 * applied when the slider is let go.
 */
class DriveTestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(ContextThemeWrapper(context, MaterialR.style.Theme_MaterialComponents_DayNight_NoActionBar), attrs, defStyle) {

    companion object {
        internal fun speedValueView(valueView: Lazy<TextView>): TextView = valueView.value
        internal fun rgValueView(valueView: Lazy<TextView>): TextView = valueView.value
        internal fun scaleValueView(valueView: Lazy<TextView>): TextView = valueView.value
        internal fun simulationValueView(valueView: Lazy<TextView>): TextView = valueView.value
    }

    private val speedSetters = listOf(
        Speed1Setter, Speed2Setter, Speed3Setter, Speed4Setter, Speed5Setter,
        Speed6Setter, Speed7Setter, Speed8Setter, Speed9Setter, Speed10Setter
    )
    private val speedIds = listOf(
        ViewIds.test_speed1, ViewIds.test_speed2, ViewIds.test_speed3, ViewIds.test_speed4, ViewIds.test_speed5,
        ViewIds.test_speed6, ViewIds.test_speed7, ViewIds.test_speed8, ViewIds.test_speed9, ViewIds.test_speed10
    )
    private val rgSetters = listOf(Rg1Setter, Rg2Setter, Rg3Setter, Rg4Setter, Rg5Setter, Rg6Setter)
    private val rgIds = listOf(
        ViewIds.test_rg1, ViewIds.test_rg2, ViewIds.test_rg3, ViewIds.test_rg4, ViewIds.test_rg5, ViewIds.test_rg6
    )

    private val titleView = TextView(getContext()).apply {
        id = ViewIds.test_title
        setTextColor(Color.WHITE)
    }
    private val closeButton = Button(getContext()).apply {
        id = ViewIds.test_close
        text = "닫기"
    }
    private val resetButton = Button(getContext()).apply {
        id = ViewIds.test_reset
        text = "초기화"
    }
    private val content = LinearLayout(getContext()).apply {
        id = ViewIds.test_root
        orientation = LinearLayout.VERTICAL
        setPadding(32, 32, 32, 32)
    }
    private var onClose: (() -> Unit)? = null

    init {
        setBackgroundColor(Color.argb(0xCC, 0, 0, 0))
        // Touches stay on the panel and do not reach the screen below it.
        isClickable = true
        val top = LinearLayout(getContext()).apply {
            id = ViewIds.test_top_cont
            orientation = LinearLayout.HORIZONTAL
            addView(titleView, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(resetButton)
            addView(closeButton)
        }
        content.addView(top)
        addView(ScrollView(getContext()).apply {
            id = ViewIds.test_scroll
            addView(content)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        closeButton.setOnClickListener { onClose?.invoke() }
    }

    /**
     * Fills the panel from the current settings. isAutoMode: shown from the Android Auto screen.
     */
    fun initialize(isAutoMode: Boolean) {
        titleView.text = if (isAutoMode) "주행 테스트 (Android Auto)" else "주행 테스트"
        while (content.childCount > 1) content.removeViewAt(1)

        val speeds = listOf(
            NaviSettings.SPEED1, NaviSettings.SPEED2, NaviSettings.SPEED3, NaviSettings.SPEED4, NaviSettings.SPEED5,
            NaviSettings.SPEED6, NaviSettings.SPEED7, NaviSettings.SPEED8, NaviSettings.SPEED9, NaviSettings.SPEED10
        )
        speeds.forEachIndexed { index, speed ->
            val row = addRow(speedIds[index], "속도 ${index + 1}", 0f, 200f, 1f, speed.toFloat())
            val valueView = lazy(ScaleValueLookupC(row))
            lazy(ScaleSliderLookupA(row)).value.addOnSliderTouchListener(
                FloatSliderListenerJ(speedSetters[index], valueView)
            )
        }

        val rgs = listOf(NaviSettings.RG1, NaviSettings.RG2, NaviSettings.RG3, NaviSettings.RG4, NaviSettings.RG5, NaviSettings.RG6)
        rgs.forEachIndexed { index, distance ->
            val row = addRow(rgIds[index], "RG ${index + 1} 거리", 0f, 1000f, 10f, distance.toFloat())
            val valueView = lazy(ScaleValueLookupH(row))
            lazy(ScaleSliderLookupF(row)).value.addOnSliderTouchListener(
                FloatSliderListenerU(rgSetters[index], valueView)
            )
        }

        val simulRow = addRow(ViewIds.test_simul_speed, "시뮬레이션 속도", 10f, 300f, 10f, NaviSettings.simulSpeed.toFloat())
        lazy(ScaleSliderLookupL(simulRow)).value.addOnSliderTouchListener(
            IntSliderListener(SimulationSetter, lazy(ScaleValueLookupN(simulRow)))
        )

        val tiltRow = addRow(ViewIds.test_tilt, "RG 기울기", 0f, 90f, 1f, NaviSettings.rgTilt.toFloat())
        lazy(ScaleSliderLookupT(tiltRow)).value.addOnSliderTouchListener(
            IntSliderListener(RgTiltUpdater, lazy(ScaleValueLookupV(tiltRow)))
        )

        resetButton.setOnClickListener {
            NaviSettings.RG1 = NaviSettings.DEFAULT_RG1_DISTANCE
            NaviSettings.RG2 = NaviSettings.DEFAULT_RG2_DISTANCE
            NaviSettings.RG3 = NaviSettings.DEFAULT_RG3_DISTANCE
            NaviSettings.RG4 = NaviSettings.DEFAULT_RG4_DISTANCE
            NaviSettings.RG5 = NaviSettings.DEFAULT_RG5_DISTANCE
            NaviSettings.RG6 = NaviSettings.DEFAULT_RG6_DISTANCE
            NaviSettings.SPEED1 = NaviSettings.DEFALUT_SPEED1
            NaviSettings.SPEED2 = NaviSettings.DEFALUT_SPEED2
            NaviSettings.SPEED3 = NaviSettings.DEFALUT_SPEED3
            NaviSettings.SPEED4 = NaviSettings.DEFALUT_SPEED4
            NaviSettings.SPEED5 = NaviSettings.DEFALUT_SPEED5
            NaviSettings.SPEED6 = NaviSettings.DEFALUT_SPEED6
            NaviSettings.SPEED7 = NaviSettings.DEFALUT_SPEED7
            NaviSettings.SPEED8 = NaviSettings.DEFALUT_SPEED8
            NaviSettings.SPEED9 = NaviSettings.DEFALUT_SPEED9
            NaviSettings.SPEED10 = NaviSettings.DEFALUT_SPEED10
            initialize(isAutoMode)
        }
    }

    fun closeEvent(listener: () -> Unit) {
        onClose = listener
    }

    /**
     * One row: its title, its value and its slider, under the ids the lookups search for.
     */
    private fun addRow(rowId: Int, title: String, from: Float, to: Float, step: Float, value: Float): View {
        val row = LinearLayout(context).apply {
            id = rowId
            orientation = LinearLayout.VERTICAL
        }
        val header = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        header.addView(TextView(context).apply {
            id = ViewIds.test_scale_level_title
            text = title
            setTextColor(Color.WHITE)
        }, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        header.addView(TextView(context).apply {
            id = ViewIds.test_scale_level_value
            text = value.toString()
            setTextColor(Color.WHITE)
        })
        row.addView(header)
        row.addView(Slider(context).apply {
            id = ViewIds.test_scale_level_slider
            valueFrom = from
            valueTo = to
            stepSize = step
            // A stored value off the slider's steps or range is shown at the nearest step.
            this.value = (from + Math.round((value.coerceIn(from, to) - from) / step) * step).coerceIn(from, to)
        })
        content.addView(row)
        return row
    }
}
