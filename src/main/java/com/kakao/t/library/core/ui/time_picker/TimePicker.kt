/*
 * An hour and minute picker made of two RecyclerView wheels, each snapping to a row and zooming
 * the centered row through CenterZoomLayoutManager. Styled attributes supply the minute step and
 * colors. Each adapter marks its selection with an isSelected flag in its item list. selectedTime
 * combines the hour wheel's selected index with the minute wheel's index times interval. When
 * SnapScrollListener hands back a position that differs from the current selection, the flag moves
 * on the next frame and the registered callback receives the combined time.
 */
package com.kakao.t.library.core.ui.time_picker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.kakao.t.library.core.ui.time_picker.TimePicker.TimePickerAdapter.TimeData
import com.kakao.t.library.core.ui.time_picker.TimePicker.TimePickerAdapter.TimeData.TimeDataType.HOUR
import com.kakao.t.library.core.ui.time_picker.TimePicker.TimePickerAdapter.TimeData.TimeDataType.MINUTE
import databinding.TimePickerBinding
import databinding.TimePickerItemBinding
import resources.R

class TimePicker @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = R.attr.timePickerStyle,
) : LinearLayout(context, attrs, defStyleAttr) {

	/**
	 * Built by selectedTime: hours is the hour wheel's index, and minutes is a multiple of
	 * interval.
	 */
	data class Time(val hours: Int, val minutes: Int)

	companion object {
		const val MAX_HOURS_OF_DAY = 24
		const val MAX_MINUTES_OF_HOUR = 60

		const val DEFAULT_INTERVAL = 30
	}

	private val interval: Int
	private val unselectedColor: Int
	private val selectedColor: Int
	private val glowEffectColor: Int

	private val binding: TimePickerBinding
	/**
	 * While this is null, snapped positions still move the adapter's selection, but nothing is
	 * reported.
	 */
	private var scrollListener: ((Time) -> Unit)? = null

	init {
		val styledAttrs = context.theme.obtainStyledAttributes(
			attrs,
			R.styleable.TimePicker,
			defStyleAttr,
			0
		)

		// Minute rows come from 60 / interval, so this value sets how many rows the minute wheel
		// has.
		interval = styledAttrs.getInt(R.styleable.TimePicker_interval, DEFAULT_INTERVAL)
		unselectedColor = styledAttrs.getColor(R.styleable.TimePicker_unselectedColor, 0)
		selectedColor = styledAttrs.getColor(R.styleable.TimePicker_selectedColor, 0)
		glowEffectColor = styledAttrs.getColor(R.styleable.TimePicker_glowEffectColor, 0)

		styledAttrs.recycle()
		// Inflation follows the attribute reads because setupWheels uses the colors and interval
		// right away.
		binding = TimePickerBinding.inflate(LayoutInflater.from(context), this, true)
		setupWheels()
	}

	fun init(defaultHours: Int, defaultMinutes: Int, onScrolled: (Time) -> Unit) {
		setScrollListener(onScrolled)
		setTime(defaultHours, defaultMinutes)
	}

	fun setScrollListener(onScrolled: (Time) -> Unit) {
		scrollListener = onScrolled
	}

	private fun setupWheels() {
		with(binding) {
			date.isVisible = false
			timeDivider.setTextColor(selectedColor)

			setupWheel(timeHour, getHourList())
			setupWheel(timeMinute, getMinuteList())
		}
	}

	private fun setupWheel(recyclerView: RecyclerView, dataSet: List<TimeData>) {
		// The list is copied into a mutable one because updateSelectedItem replaces entries in
		// place.
		val adapter = TimePickerAdapter(dataSet.toMutableList(), selectedColor, unselectedColor)
		val snapHelper = LinearSnapHelper()
		// Applies the newly snapped position on the next frame and reports the selected time
		val listener: (Int) -> Unit = { position ->
			if (position != adapter.selectedPosition) {
				recyclerView.post {
					adapter.updateSelectedItem(position)
					scrollListener?.invoke(selectedTime)
				}
			}
		}
		val snapScrollListener = SnapScrollListener(
			snapHelper = snapHelper,
			selectionListener = listener
		)

		recyclerView.apply {
			// Each wheel gets its own layout manager and snap helper.
			layoutManager = CenterZoomLayoutManager(context)
			this.adapter = adapter
			snapHelper.attachToRecyclerView(this)
			addOnScrollListener(snapScrollListener)
			edgeEffectFactory = getCustomEdgeEffectFactory()
		}
	}

	// RecyclerView 오버 스크롤 시 발생하는 글로우 효과의 색을 변경
	private fun getCustomEdgeEffectFactory() = object : RecyclerView.EdgeEffectFactory() {
		override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect {
			return EdgeEffect(context).apply {
				color = glowEffectColor
			}
		}
	}

	private fun getHourList(): List<TimeData> {
		return (0 until MAX_HOURS_OF_DAY).map { hour ->
			val text = String.format("%02d", hour)
			// Only row 0 starts flagged, so both wheels begin with selectedPosition 0.
			val isSelected = hour == 0
			TimeData(text, HOUR, isSelected)
		}
	}

	private fun getMinuteList(): List<TimeData> {
		// With interval 15 this yields "00", "15", "30", "45". With 25 it yields only "00" and
		// "25", because 60 / 25 truncates to 2.
		return (0 until MAX_MINUTES_OF_HOUR / interval).map { minute ->
			val text = String.format("%02d", minute * interval)
			val isSelected = minute == 0
			TimeData(text, MINUTE, isSelected)
		}
	}

	private fun getTimeAdapter(recyclerView: RecyclerView): TimePickerAdapter {
		return recyclerView.adapter as TimePickerAdapter
	}

	private fun getSelectedHour(): Int {
		return getTimeAdapter(binding.timeHour).selectedPosition
	}

	private fun getSelectedMinute(): Int {
		// The index maps back to minutes; with interval 30, index 1 gives 30.
		return getTimeAdapter(binding.timeMinute).selectedPosition * interval
	}

	fun setTime(hours: Int, minutes: Int) {
		binding.apply {
			// Integer division rounds down, so 45 minutes with interval 30 scrolls to index 1,
			// which is 30. This method only scrolls the wheels and does not touch the adapters'
			// flags itself.
			val normalizedMinuteIndex = minutes / interval
			// The hour value is used directly as the row position.
			timeHour.scrollToPosition(hours)
			timeMinute.scrollToPosition(normalizedMinuteIndex)
		}
	}

	val selectedTime: Time
		get() = Time(hours = getSelectedHour(), minutes = getSelectedMinute())

	class TimePickerAdapter(
		private val dataSet: MutableList<TimeData>,
		private val selectedColor: Int,
		private val unselectedColor: Int,
	) : RecyclerView.Adapter<TimePickerAdapter.TimeViewHolder>() {

		data class TimeData(val time: String, val type: TimeDataType, val isSelected: Boolean) {
			enum class TimeDataType {
				HOUR,
				MINUTE,
			}
		}

		override fun getItemCount() = dataSet.size

		// This is -1 when no row is flagged.
		val selectedPosition: Int
			get() = dataSet.indexOfFirst { it.isSelected }

		@SuppressLint("NotifyDataSetChanged")
		fun updateSelectedItem(selectedItemPosition: Int) {
			// The previous flag is cleared before the new one is set, so only one row stays
			// flagged.
			val previousSelectedPosition = selectedPosition
			dataSet[previousSelectedPosition] = dataSet[previousSelectedPosition].copy(isSelected = false)
			dataSet[selectedItemPosition] = dataSet[selectedItemPosition].copy(isSelected = true)
			// Every visible row is rebound, so both the old and the new row are repainted.
			notifyDataSetChanged()
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeViewHolder {
			val itemView = TimePickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
			return TimeViewHolder(itemView)
		}

		override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
			holder.onBind(dataSet[position])
		}

		private fun getItemColor(selected: Boolean): Int {
			return if (selected) selectedColor else unselectedColor
		}

		inner class TimeViewHolder(private val binding: TimePickerItemBinding) :
			RecyclerView.ViewHolder(binding.root) {

			fun onBind(data: TimeData) {
				binding.time.run {
					text = data.time
					setTextColor(getItemColor(data.isSelected))
					contentDescription = formatContentDescription(data)
				}
			}

			/**
			 * For screen readers, the Korean hour or minute unit is appended to the two-digit
			 * text, so "07" becomes "07시".
			 */
			private fun formatContentDescription(timeData: TimeData): String {
				return when (timeData.type) {
					HOUR -> "%s시"
					MINUTE -> "%s분"
				}.format(timeData.time)
			}
		}
	}
}
