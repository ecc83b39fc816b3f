/*
 * Builds a three-column wheel picker for date, hour and minute inside a LinearLayout, where each
 * column is a RecyclerView with a snap helper and a TimePickerAdapter whose items carry a label
 * and a selection state. The chosen value lives in timeAdapterPosition as three column indices.
 * Assigning it repaints every column through updateSelection, and the scroll callback from
 * setupRecyclerView rewrites one index and reports the resulting time to the scroll listener.
 * Configuration goes through init and Initializer.applyTo, which validate settings, move
 * startDateTime to midnight of the first available slot, rebuild adapters and move the selection.
 * Every index-to-time conversion depends on startDateTime, interval and period, so these must stay
 * consistent with the adapters' items.
 */
package com.kakao.t.library.core.ui.time_picker

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

/**
 * 분 단위로 타이밍을 선택하는 Picker 클래스이다.
 *
 * 기본적으로 [DEFAULT_PERIOD]일, [DEFAULT_INTERVAL]분 단위의 기본 설정을 가진다.
 *
 * [init]을 사용해 설정을 변경할 수 있으며, 설정된 값에 영향을 받지 않은 요소는 권장하는 기본값이 사용된다.
 *
 * [period]
 * 최초 시간 선택 Picker에서 [period]일 이후로 시간을 선택할 수 없도록 제한된다.
 *
 * [interval]
 * 1 <= [interval] <= 60 이어야 하며, 60은 [interval]로 나누어 떨어져야 한다.
 * 설정한 [interval]분 간격마다 시간을 선택할 수 있도록 지원한다.
 *
 * [dateStyle]
 * 'TODAY', 'TOMORROW' 사용 여부를 설정할 수 있다.
 * 선택한 시간이 Date picker에 표시되는 형식에 영향을 끼친다.
 *
 * [defaultDateTime]
 * Picker가 가리키는 기본 시간이다.
 * 설정한 값은 [availableTimeCondition]의 영향을 받는다.
 *
 * [zoneId]
 * Picker가 사용하는 ZoneId를 설정한다.
 *
 * [availableTimeCondition]
 * 예약 가능한 시간을 정의한다.
 * 선택한 시간을 Date Picker에 표시할 때도 영향이 있다.
 *
 * [onScrolled]
 * Picker를 scroll하면 호출되는 콜백이다.
 * 만족하는 시간 조건이 만족되지 않아도 콜백된다.
 * 조건이 만족되지 않는 경우 예약 불가한 시간이라는 알람과 함께 사용자 입력을 막을 수 있다.
 */
class DateTimePicker : LinearLayout {

    /**
     * View binding inflated and attached in the constructor; every column, the divider and the
     * measuring text view are reached through it.
     */
    private val binding: on.DateTimePickerBinding

    /**
     * Holds indices into the three columns, not clock values: date counts days from startDateTime,
     * hour is the hour of day from 0 to 23, and minute is the slot index. With a 15-minute
     * interval, 14:45 on the day after startDateTime is (1, 14, 3).
     */
    data class TimeAdapterPosition(
        val date: Int,
        val hour: Int,
        val minute: Int,
    )

    /**
     * These colors are read from the theme attributes and default to 0 when unset; this one and
     * the next two are passed to each TimePickerAdapter for item text.
     */
    private val unselectedColor: Int

    private val selectedColor: Int

    private val unavailableColor: Int

    /**
     * Tints every overscroll edge effect created by customEdgeEffectFactory.
     */
    private val glowEffectColor: Int

    /**
     * Minute step of the minute column; it must divide 60 so that MAX_MINUTES_OF_HOUR / interval
     * slots cover the hour exactly.
     */
    private var interval: Int

    /**
     * Number of days in the date column, and the width in days of the range that canDisplay
     * accepts.
     */
    private var period: Int

    /**
     * The constructor overwrites this from the theme attribute, so the value here only holds until
     * then.
     */
    private var dateStyle: DateStyle = DateStyle.LINGUISTIC

    /**
     * Decides whether a time is bookable; it is used to pick the start day, to move default times
     * forward and to color the selection.
     */
    private var availableTimeCondition: (ZonedDateTime) -> Boolean = CONDITION_AVAILABLE_FROM_NOW

    private var scrollListener: ((SelectedDateTimeInform) -> Unit)? = null

    /**
     * Anchor for every index-to-time conversion. The constructor sets it to now, and
     * Initializer.applyTo replaces it with midnight of the first available day, so date index 0 is
     * that day and not always today.
     */
    private var startDateTime: ZonedDateTime

    private var zoneId: ZoneId

    /**
     * The repaint runs before the field is stored, but updateSelection reads only its argument, so
     * the old field value does no harm there.
     */
    private var timeAdapterPosition: TimeAdapterPosition = TimeAdapterPosition(0, 0, 0)
        set(value) {
            updateSelection(value)
            field = value
        }

    constructor(context: Context) : this(context, null)

    /**
     * Falls back to the dateTimePickerStyle theme attribute so that a themed default style
     * applies.
     */
    constructor(context: Context, attrs: AttributeSet?) :
            this(context, attrs, appinfo.AttrIds.dateTimePickerStyle)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Both are set first because they are non-null properties and initViews reads them through
        // findAvailableDateTime and createDateItems.
        zoneId = ZoneId.systemDefault()
        startDateTime = ZonedDateTime.now(zoneId)

        // Load attributes
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
            attrs,
            appinfo.StyleableIds.DateTimePicker,
            defStyleAttr,
            0
        )
        // Attribute values are only starting values; a later init call can override interval and
        // period.
        interval = typedArray.getInt(appinfo.StyleableIds.DateTimePicker_interval, DEFAULT_INTERVAL)
        period = typedArray.getInt(appinfo.StyleableIds.DateTimePicker_period, DEFAULT_PERIOD)
        // Matches the stored integer against each enum's value; any unknown number falls back to
        // LINGUISTIC.
        dateStyle =
            DateStyle.values().firstOrNull { typedArray.getInt(appinfo.StyleableIds.DateTimePicker_dateStyle, 0) == it.value }
                ?: DateStyle.LINGUISTIC
        unselectedColor = typedArray.getColor(appinfo.StyleableIds.DateTimePicker_unselectedColor, 0)
        selectedColor = typedArray.getColor(appinfo.StyleableIds.DateTimePicker_selectedColor, 0)
        unavailableColor = typedArray.getColor(appinfo.StyleableIds.DateTimePicker_unavailableColor, 0)
        glowEffectColor = typedArray.getColor(appinfo.StyleableIds.DateTimePicker_glowEffectColor, 0)
        // Recycled once every value has been copied out, because a TypedArray must not be read
        // after recycle.
        typedArray.recycle()

        // Setup Views
        binding = on.DateTimePickerBinding.inflate(LayoutInflater.from(context), this, true)
        // Needs binding and all attribute-backed fields to be set, because it builds the adapters
        // and runs the first init.
        initViews()
    }

    /**
     * Accepts the half-open range from startDateTime up to startDateTime plus period days. With a
     * midnight start and period 30, 23:59 on the 30th day passes and the following midnight does
     * not.
     */
    private fun canDisplay(t: ZonedDateTime) =
        !t.isBefore(startDateTime) && t.isBefore(startDateTime.plusDays(period.toLong()))

    /**
     * Measures each label in the hidden measure view with unspecified measure specs and returns
     * the widest, or 0 for null or empty data. Every item in a column therefore gets one fixed
     * width.
     */
    private fun maxTextWidth(dataSet: List<TimePickerAdapter.TimeData>?) =
        dataSet?.map {
            binding.measure.text = it.time
            binding.measure.measure(0, 0)
            binding.measure.measuredWidth
        }?.maxOrNull() ?: 0

    /**
     * Builds period labels starting at startDate and marks only index 0 as SELECTED, so the
     * adapter has exactly one current item.
     */
    private fun createDateItems(startDate: ZonedDateTime) =
        (0 until period).map {
            val date = startDate.plusDays(it.toLong())
            TimePickerAdapter.TimeData(
                formatDateLabel(date),
                if (it == 0) TimePickerAdapter.TimeState.SELECTED else TimePickerAdapter.TimeState.UNSELECTED
            )
        }

    /**
     * For LINGUISTIC, the calendar-day difference from today picks the label: 0 gives the today
     * string, 1 the tomorrow string, and anything else the formatted date. NORMAL always formats.
     * Today comes from ZonedDateTime.now() in the system zone, not from zoneId.
     */
    private fun formatDateLabel(date: ZonedDateTime): String {
        val today = ZonedDateTime.now().toLocalDate()
        return when (dateStyle) {
            DateStyle.LINGUISTIC -> {
                ChronoUnit.DAYS.between(today, date.toLocalDate()).toInt()
                    .run {
                        when (this) {
                            0 -> context.getString(app.resources2.StringIds.date_time_picker_today)
                            1 -> context.getString(app.resources2.StringIds.date_time_picker_tomorrow)
                            else -> date.format(DateTimeFormatter.ofPattern(PATTERN_DATE, Locale.getDefault()))
                        }
                    }
            }
            DateStyle.NORMAL -> date.format(DateTimeFormatter.ofPattern(PATTERN_DATE, Locale.getDefault()))
        }
    }

    /**
     * Rounds standardDate up to the next interval boundary, drops seconds, then steps forward one
     * interval at a time until condition holds. With interval 30, 10:17:42 gains 13 minutes to
     * 10:30:42 and truncates to 10:30, so 10:30, 11:00 and so on are tested. Throws
     * IllegalStateException if no slot qualifies.
     */
    private fun findAvailableDateTime(
        condition: (ZonedDateTime) -> Boolean,
        standardDate: ZonedDateTime,
    ): ZonedDateTime {
        val startTime = if (standardDate.minute % interval != 0)
            standardDate.plusMinutes((interval - standardDate.minute % interval).toLong())
        else
            standardDate
        val truncatedTime = startTime.truncatedTo(ChronoUnit.MINUTES)
        // number of interval steps within 180 days
        val checkLimit = 259200 / interval

        // The range is inclusive and starts at the rounded time itself, so interval 30 tests 8641
        // candidates.
        for (i: Int in 0..checkLimit) {
            val nextTime = truncatedTime.plusMinutes((i * interval).toLong())
            if (condition(nextTime)) return nextTime
        }

        throw IllegalStateException("Check failed.")
    }

    /**
     * Wires one column: an adapter sized by the widest label, the custom edge effect, the layout
     * manager, the snap helper and the snap scroll listener.
     */
    private fun setupRecyclerView(
        recyclerView: RecyclerView,
        dataSet: List<TimePickerAdapter.TimeData>,
    ) {
        val adapter = TimePickerAdapter(
            unselectedColor,
            selectedColor,
            unavailableColor,
            maxTextWidth(dataSet)
        )
        adapter.updateDateSet(dataSet)
        val snapHelper = LinearSnapHelper()
        // Receives the snapped item position and ignores it when it equals the adapter's current
        // item, so a column that has settled does not report again.
        val callback: (Int) -> Unit = { current ->
            if (current != adapter.currentPosition) {
                // Defers the update to a later pass of the message loop instead of changing
                // adapters from inside the scroll callback.
                recyclerView.post {
                    // Identifies the column by comparing it with the binding's views and changes
                    // only that index; the setter then repaints all three columns with the
                    // combined availability.
                    timeAdapterPosition = when (recyclerView) {
                        binding.date -> timeAdapterPosition.copy(date = current)
                        binding.timeHour -> timeAdapterPosition.copy(hour = current)
                        binding.timeMinute -> timeAdapterPosition.copy(minute = current)
                        else -> timeAdapterPosition
                    }
                    // Fires even when the new time fails availableTimeCondition; isAvailable tells
                    // the listener which case it is.
                    scrollListener?.invoke(selectedDateTimeInform)
                }
            }
        }
        val listener = SnapOnScrollListener(snapHelper, callback)
        // Use custom edge-effect
        recyclerView.edgeEffectFactory = customEdgeEffectFactory
        recyclerView.layoutManager = CenterZoomLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(listener)
    }

    /**
     * Builds a new factory on each access.
     */
    private val customEdgeEffectFactory
        get() = object : RecyclerView.EdgeEffectFactory() {
            override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect =
                EdgeEffect(context).apply {
                    color = glowEffectColor
                }
        }

    private val dateAdapter: TimePickerAdapter
        get() = binding.date.adapter as TimePickerAdapter

    private val hourAdapter: TimePickerAdapter
        get() = binding.timeHour.adapter as TimePickerAdapter

    /**
     * Always 24 two-digit labels from 00 to 23, with the index equal to the hour, which is why
     * toTimeAdapterPosition can use the hour directly.
     */
    private val hourList: MutableList<TimePickerAdapter.TimeData>
        get() = (0 until MAX_HOURS_OF_DAY).map {
            TimePickerAdapter.TimeData(
                time = String.format("%02d", it),
                state = if (it == 0) TimePickerAdapter.TimeState.SELECTED else TimePickerAdapter.TimeState.UNSELECTED
            )
        }.toMutableList()

    private val minuteAdapter: TimePickerAdapter
        get() = binding.timeMinute.adapter as TimePickerAdapter

    /**
     * Recomputed from the current interval on each read: interval 15 yields 00, 15, 30 and 45, and
     * the default of 30 yields 00 and 30.
     */
    private val minuteList: MutableList<TimePickerAdapter.TimeData>
        get() = (0 until MAX_MINUTES_OF_HOUR / interval).map {
            TimePickerAdapter.TimeData(
                time = String.format("%02d", it * interval),
                state = if (it == 0) TimePickerAdapter.TimeState.SELECTED else TimePickerAdapter.TimeState.UNSELECTED
            )
        }.toMutableList()

    private fun initViews() {
        // apply style
        binding.timeDivider.setTextColor(selectedColor)

        // setting recycler-view
        setupRecyclerView(binding.timeHour, hourList)
        setupRecyclerView(binding.timeMinute, minuteList)
        // Built last from the constructor's startDateTime; the init call below replaces these
        // items once the real start day is known.
        setupRecyclerView(binding.date, createDateItems(startDateTime))

        // initial condition
        init {
            period(this@DateTimePicker.period)
            interval(this@DateTimePicker.interval)
            availableTimeCondition(CONDITION_AVAILABLE_FROM_NOW)
        }
    }

    /**
     * The day index is the calendar-day difference from standardDate. The minute is divided by the
     * interval with integer division, so an off-grid 14:50 with interval 15 becomes slot 3 and
     * reads back as 14:45.
     */
    private fun ZonedDateTime.toTimeAdapterPosition(
        standardDate: ZonedDateTime,
        minuteInterval: Int,
    ): TimeAdapterPosition {
        return TimeAdapterPosition(
            ChronoUnit.DAYS.between(standardDate.toLocalDate(), this.toLocalDate()).toInt(),
            this.hour,
            this.minute / minuteInterval
        )
    }

    /**
     * Reverses toTimeAdapterPosition: midnight of standardDate plus date days, hour hours and
     * minute * minuteInterval minutes. (1, 14, 3) with interval 15 and a start on the 3rd gives
     * 14:45 on the 4th.
     */
    private fun TimeAdapterPosition.toDateTime(
        standardDate: ZonedDateTime,
        minuteInterval: Int,
    ): ZonedDateTime {
        return standardDate.truncatedTo(ChronoUnit.DAYS)
            .plusDays(date.toLong())
            .plusHours(hour.toLong())
            .plusMinutes((minute * minuteInterval).toLong())
    }

    /**
     * Hours are fixed at 24 entries, so only the date and minute columns depend on period,
     * interval and startDateTime.
     */
    private fun refreshAdapters() {
        dateAdapter.updateDateSet(createDateItems(startDateTime))
        minuteAdapter.updateDateSet(minuteList)
    }

    /**
     * The availability of the combined time sets one state for all three columns and the divider
     * color, so an unbookable time shows every column in the unavailable color.
     */
    private fun updateSelection(position: TimeAdapterPosition) {
        val current = position.toDateTime(startDateTime, interval)
        val available = availableTimeCondition(current)
        val state =
            if (available) TimePickerAdapter.TimeState.SELECTED else TimePickerAdapter.TimeState.UNAVAILABLE
        binding.timeDivider.setTextColor(if (available) selectedColor else unavailableColor)
        dateAdapter.updateCurrentItem(position.date, state)
        hourAdapter.updateCurrentItem(position.hour, state)
        minuteAdapter.updateCurrentItem(position.minute, state)
    }

    /**
     * Computed from the indices on each read, so it uses interval and startDateTime as they are at
     * that moment.
     */
    val selectedDateTime: ZonedDateTime
        get() = timeAdapterPosition.toDateTime(startDateTime, interval)

    val selectedDateTimeInform: SelectedDateTimeInform
        get() = selectedDateTime.run {
            SelectedDateTimeInform(this, availableTimeCondition(this))
        }

    /**
     * Only options set inside the block change the picker; the others keep their values. applyTo
     * still recomputes the start day and the selection on every call.
     */
    fun init(makeInitializer: Initializer.() -> Unit) {
        val initializer = Initializer()
        initializer.makeInitializer()
        initializer.applyTo(this)
    }

    /**
     * A time outside canDisplay is logged and ignored, and the selection stays as it was.
     * Otherwise the position is set, which repaints the columns, and each column jumps to its
     * index without animation.
     */
    fun setDateTime(time: ZonedDateTime) {
        if (!canDisplay(time)) return Timber.e("entered a time that cannot be displayed")

        timeAdapterPosition = time.toTimeAdapterPosition(startDateTime, interval)
        binding.date.scrollToPosition(timeAdapterPosition.date)
        binding.timeHour.scrollToPosition(timeAdapterPosition.hour)
        binding.timeMinute.scrollToPosition(timeAdapterPosition.minute)
    }

    fun setScrollListener(onScrolled: (SelectedDateTimeInform) -> Unit) {
        scrollListener = onScrolled
    }

    /**
     * Collects optional settings as nullable fields; null means not set, so applyTo can tell which
     * settings to change.
     */
    class Initializer {
        private var interval: Int? = null
        fun interval(interval: Int) {
            this.interval = interval
        }

        private var period: Int? = null
        fun period(period: Int) {
            this.period = period
        }

        private var dateStyle: DateStyle? = null
        fun dateStyle(dateStyle: DateStyle) {
            this.dateStyle = dateStyle
        }

        private var defaultDateTime: ZonedDateTime? = null
        fun defaultDateTime(defaultDateTime: ZonedDateTime) {
            this.defaultDateTime = defaultDateTime
        }

        private var zoneId: ZoneId? = null
        fun zoneId(zoneId: ZoneId) {
            this.zoneId = zoneId
        }

        private var availableTimeCondition: ((ZonedDateTime) -> Boolean)? = null
        fun availableTimeCondition(availableTimeCondition: (ZonedDateTime) -> Boolean) {
            this.availableTimeCondition = availableTimeCondition
        }

        private var onScrolled: ((SelectedDateTimeInform) -> Unit)? = null
        fun onScrolled(onScrolled: (SelectedDateTimeInform) -> Unit) {
            this.onScrolled = onScrolled
        }

        /**
         * Copies the settings onto the picker before any lookup, because findAvailableDateTime
         * reads the picker's interval, condition and zone.
         */
        fun applyTo(dateTimePicker: DateTimePicker) {
            dateTimePicker.also { picker ->

                interval?.also { interval ->
                    require(1 <= interval && interval < 61)
                    // Together with the range check above, values such as 0, 90 or 7 throw
                    // IllegalArgumentException before anything on the picker changes.
                    require(60 % interval == 0)
                    picker.interval = interval
                }
                period?.also { period ->
                    picker.period = period
                }
                zoneId?.also {
                    picker.zoneId = it
                }
                dateStyle?.also {
                    picker.dateStyle = it
                }
                availableTimeCondition?.also {
                    picker.availableTimeCondition = it
                }
                onScrolled?.also {
                    picker.setScrollListener(it)
                }

                // The first bookable slot from now in the picker's zone; its day becomes the start
                // day.
                var useDate = picker.findAvailableDateTime(
                    picker.availableTimeCondition,
                    ZonedDateTime.now(picker.zoneId)
                )
                // Truncating to days makes date index 0 fall at that day's midnight, so toDateTime
                // yields exact slot times.
                picker.startDateTime = useDate.truncatedTo(ChronoUnit.DAYS)
                // If this entity's properties that affect constraints of adapter are set,
                // the adapters are regenerated.
                if (listOf(period, interval, zoneId, availableTimeCondition).any { it != null })
                    // These four settings change the date or minute items; dateStyle is not among
                    // them.
                    picker.refreshAdapters()

                // A default time is converted to the picker's zone and moved forward to the first
                // available slot at or after it, replacing the slot found from now.
                defaultDateTime?.also {
                    it.withZoneSameInstant(picker.zoneId)?.let { zonedDate ->
                        useDate = picker.findAvailableDateTime(
                            picker.availableTimeCondition,
                            zonedDate
                        )
                    }
                }
                // If the chosen slot falls outside canDisplay, for example a default time more
                // than period days out, setDateTime logs it and the selection is not moved.
                picker.setDateTime(useDate)
            }
        }
    }

    /**
     * Passed to the scroll listener: the selected time and whether availableTimeCondition accepts
     * it.
     */
    data class SelectedDateTimeInform(
        val dateTime: ZonedDateTime,
        val isAvailable: Boolean,
    )

    /**
     * value is the integer stored in the dateStyle attribute, and the constructor matches against
     * it.
     */
    enum class DateStyle(val value: Int) {
        LINGUISTIC(0), NORMAL(1)
    }

    /**
     * Adapter for one column. Its items carry one non-UNSELECTED entry that marks the current
     * item, and every item view gets the same width, holderWidth.
     */
    class TimePickerAdapter(
        @ColorInt private val unselectedColor: Int,
        @ColorInt private val selectedColor: Int,
        @ColorInt private val unavailableColor: Int,
        private val holderWidth: Int,
    ) : RecyclerView.Adapter<TimePickerAdapter.TimeViewHolder>() {

        private val items: MutableList<TimeData> = mutableListOf()

        data class TimeData(
            val time: String,
            val state: TimeState = TimeState.UNSELECTED,
        )

        enum class TimeState {
            SELECTED, UNSELECTED, UNAVAILABLE
        }

        override fun getItemCount() = items.size

        /**
         * Both scan for the first item that is not UNSELECTED; currentPosition is -1 when none is
         * found.
         */
        private fun currentState() = items.firstOrNull { it.state != TimeState.UNSELECTED }?.state
        val currentPosition: Int
            get() = items.indexOfFirst { it.state != TimeState.UNSELECTED }

        @SuppressLint("NotifyDataSetChanged")
        fun updateCurrentItem(position: Int, state: TimeState) {
            // Skips the full rebind when neither the position nor the state changes.
            if (position == currentPosition && state == currentState()) return

            // Clears the old item before marking the new one, so when the position is the same
            // only the state changes.
            items[currentPosition] = items[currentPosition].withState(TimeState.UNSELECTED)
            items[position] = items[position].withState(state)
            notifyDataSetChanged()
        }

        private fun @receiver:ColorInt TimeState.color(): Int {
            return when (this) {
                TimeState.SELECTED -> selectedColor
                TimeState.UNSELECTED -> unselectedColor
                TimeState.UNAVAILABLE -> unavailableColor
            }
        }

        private fun TimeData.withState(state: TimeState): TimeData {
            return copy(state = state)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun updateDateSet(newDataSet: List<TimeData>) {
            items.clear()
            items.addAll(newDataSet)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: TimeViewHolder, position: Int) {
            holder.onBind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeViewHolder {
            val binding = on.DateTimePickerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // The width is applied once, at creation, and stays fixed while RecyclerView reuses
            // the holder.
            return TimeViewHolder(binding).apply {
                setWidth(holderWidth)
            }
        }

        inner class TimeViewHolder(private val binding: on.DateTimePickerItemBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun onBind(data: TimeData) {
                binding.time.text = data.time
                // The text color follows the item's state through color().
                binding.time.setTextColor(data.state.color())
            }

            fun setWidth(width: Int) {
                binding.time.width = width
            }
        }
    }

    /**
     * CONDITION_AVAILABLE_FROM_NOW compares at minute precision, so with now at 10:30:40 the slot
     * 10:30 still counts as available and 10:29 does not.
     */
    companion object {

        /** DateTimePicker 설정을 [ZonedDateTime.now] 이후로 제한한다. */
        val CONDITION_AVAILABLE_FROM_NOW: (ZonedDateTime) -> Boolean = { date ->
            !date.truncatedTo(ChronoUnit.MINUTES)
                .isBefore(ZonedDateTime.now().truncatedTo(ChronoUnit.MINUTES))
        }

        /**
         * The defaults give 30 days in the date column and 30-minute slots.
         */
        const val DEFAULT_PERIOD = 30
        const val DEFAULT_INTERVAL = 30
        const val MAX_DAYS_OF_YEAR = 365

        const val MAX_HOURS_OF_DAY = 24
        const val MAX_MINUTES_OF_HOUR = 60

        /**
         * Two-digit month and day, then short day-of-week text in the default locale; used for
         * dates beyond tomorrow or with the NORMAL style.
         */
        const val PATTERN_DATE = "MM.dd E"
    }
}
