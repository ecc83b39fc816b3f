/*
 * Holds the state of a date, hour and minute picker as one Compose-observed UiState and derives
 * the chosen ZonedDateTime from three offset indices into its lists. Date rows come from
 * buildDateList, which also rewrites availableDates so that both lists share indices; hour rows
 * are fixed at 24 and minute rows at 60 / intervalOfMinute. setAvailableTimeCondition searches
 * forward for the first slot to show, rebuilds the dates from it, places the initial selection and
 * then colours the result. updateOffsetIndexAndViews stores a new offset, then rechecks
 * availability and marks the chosen rows SELECTED or UNAVAILABLE. Every write replaces uiState
 * whole through updateUiState.
 */
package app.confirmdialog

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import app.design.StyleIds
import app.design.TextSizeIds
import app.design.typography.DesignColorPalette
import app.picker.TimeListStateKind as OffsetType
import app.picker.TimeItemState as TimeItem
import app.picker.TimeItemStatus as TimeState
import app.timepicker.UiState
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber
import java.util.Locale

class TimePickerViewModel(
) : ViewModel() {
    /**
     * Public values.
     */
    var title: String? = null
    var iconRes: Int? = null
    var titleBold: Boolean? = null

    var cancelBtnText: String? = null
    var okBtnText: String? = null
    var leftPadding: Int? = null
    var negativeListener: (() -> Unit)? = null
    var positiveListener: (() -> Unit)? = null
    var cancelListener: (() -> Unit)? = null
    var onDismissListener: (() -> Unit)? = null

    /**
     * Replaced by every buildDateList call, so entry i is the day shown at dateList row i and is
     * what dateOffsetIdx indexes in computeSelectedDateTime.
     */
    var availableDates: List<ZonedDateTime>? = null
    var unavailableDates: List<ZonedDateTime>? = null

    /**
     * Matched by local date only, so the time part of each entry is ignored; matching days are
     * left out of the date list.
     */
    var hideDates: List<ZonedDateTime>? = null

    var unavailableBeforeStartTime: Boolean = false
    /**
     * Used by setAvailableTimeCondition as the initial selection in preference to its
     * startDateTime argument.
     */
    var selectedZonedDateTime: ZonedDateTime? = null
    var availableTimeCondition: (ZonedDateTime) -> Boolean = AVAILABLE_CONDITION_FROM_NOW
    /**
     * Only this class assigns it, and always as a whole new UiState, so Compose readers see each
     * change as one replacement.
     */
    var uiState: UiState by mutableStateOf(UiState())
        private set


    var bgTouchCancelable = true



    /**
     * Style resource for the dialog, defaulting to the round bottom sheet style.
     */
    var styleRes: Int? = StyleIds.RoundBottomSheetDialog

    var titleSize = TextSizeIds.navi_ui_title2


    /**
     * Number of consecutive days, counted from the start date, that buildDateList considers before
     * hidden days are removed.
     */
    var period: Int = DEFAULT_WIDGET_PERIOD
    /**
     * Divides 60 to size the minute list and divides minutes into indices, so it must be positive;
     * 30 gives rows 00 and 30.
     */
    var intervalOfMinute = DEFAULT_MINUTE_INTERVAL
    /**
     * Lower bound for applyInitialTime and the base day when availableDates is null;
     * findFirstAvailableTime moves it to the slot it finds.
     */
    var startZonedDateTime: ZonedDateTime = ZonedDateTime.now()
    var currentTime: ZonedDateTime = ZonedDateTime.now()

    data class SelectedInform(val dateTime: ZonedDateTime, val isAvailable: Boolean)

    /**
     * Recomputed on every read: the selected time plus whether availableTimeCondition accepts it.
     */
    val date: SelectedInform
        get() = SelectedInform(computeSelectedDateTime(), isSelectionAvailable())

    /**
     * Returns the state of the first row not UNSELECTED, or null when every row is UNSELECTED.
     */
    private fun findSelectedState(timeList: List<TimeItem>): TimeState? =
        timeList.firstOrNull { timeItem -> timeItem.state != TimeState.UNSELECTED }?.state

    private fun buildDateList(startDateTime: ZonedDateTime): List<TimeItem> {
        Timber.v("getDateList startDateTime:$startDateTime hideDates:$hideDates")
        var positiveEnabled = false
        val availableDates = ArrayList<ZonedDateTime>()
        val dateList = ArrayList<TimeItem>()

        // A non-null empty hideDates keeps all period days; a null or non-empty one goes to the
        // filtering branch, where null hides nothing.
        if (hideDates?.isEmpty() == true) {
            (0L until period).forEach { loop ->
                val currentDateTime = startDateTime.plusDays(loop)
                dateList.add(
                    TimeItem(
                        formatDateLabel(currentDateTime),
                        if (loop == 0L) TimeState.SELECTED else TimeState.UNSELECTED
                    )
                )
                availableDates.add(currentDateTime)
            }
        } else {
            (0 until period).forEach { loop ->
                val currentDateTime = startDateTime.plusDays(loop.toLong())
                val isHideDate: ZonedDateTime? = hideDates?.firstOrNull { hideDate ->
                    hideDate.toLocalDate().isEqual(currentDateTime.toLocalDate())
                }
                // The first kept day is marked SELECTED and positiveEnabled then stays true, so
                // later kept days are UNSELECTED even when day 0 was hidden.
                if (isHideDate == null) {
                    dateList.add(
                        TimeItem(
                            formatDateLabel(currentDateTime),
                            if (!positiveEnabled) TimeState.SELECTED else TimeState.UNSELECTED
                        )
                    )
                    positiveEnabled = true
                    availableDates.add(currentDateTime)
                }
            }
        }
        // Stored so availableDates lines up index for index with the returned rows.
        this.availableDates = availableDates
        return dateList
    }

    /**
     * Counts calendar days from today's local date; a gap of 0 or 1 gets a fixed label and any
     * other gap uses PATTERN_DATE in the default locale.
     */
    private fun formatDateLabel(date: ZonedDateTime): String = when (ChronoUnit.DAYS.between(ZonedDateTime.now().toLocalDate(), date.toLocalDate())) {
        0L -> "오늘"
        1L -> "내일"
        else -> date.format(DateTimeFormatter.ofPattern(PATTERN_DATE, Locale.getDefault()))
    }

    private fun buildHourList(): List<TimeItem> =
        (0 until MAX_HOURS_OF_DAY).map { hour ->
            TimeItem(
                String.format("%02d", hour),
                if (hour == 0) TimeState.SELECTED else TimeState.UNSELECTED
            )
        }

    /**
     * With interval 30 this yields two rows, 00 and 30; with 45 it yields one row, 00, since 60 /
     * 45 is 1.
     */
    private fun buildMinuteList(): List<TimeItem> = (0 until MAX_MINUTES_OF_HOUR / intervalOfMinute).map { loop ->
        TimeItem(
            String.format("%02d", intervalOfMinute * loop),
            if (loop == 0) TimeState.SELECTED else TimeState.UNSELECTED
        )
    }

    /**
     * Takes the day from availableDates, or from startZonedDateTime's day plus the offset when the
     * list is null. Outside date-only mode the day is truncated and the offsets are added back:
     * date index 1, hour 9 and minute index 1 at interval 30 give the second day at 09:30.
     */
    private fun computeSelectedDateTime(): ZonedDateTime = (availableDates?.get(uiState.dateOffsetIdx)
        ?: startZonedDateTime
            .truncatedTo(ChronoUnit.DAYS)
            .plusDays(uiState.dateOffsetIdx.toLong()))
        .let {
            // In date-only mode the listed day keeps whatever time of day it was built with.
            if (uiState.dateOnlyMode) it
            else it
                .truncatedTo(ChronoUnit.DAYS)
                .plusHours(uiState.hourOffsetIdx.toLong())
                .plusMinutes((uiState.minuteOffsetIdx * intervalOfMinute).toLong())
        }

    private fun isSelectionAvailable(): Boolean = availableTimeCondition(computeSelectedDateTime())

    private fun isValidIndex(timeList: List<TimeItem>, index: Int): Boolean =
        index >= 0 && index < timeList.size

    /**
     * Puts the selection on targetDateTime, but does nothing when it lies before
     * startZonedDateTime; the return inside apply leaves the whole function.
     */
    private fun applyInitialTime(targetDateTime: ZonedDateTime) {
        targetDateTime
            .apply {
                if (targetDateTime.isBefore(startZonedDateTime))
                    return
            }
            .also {
                Timber.v("setTime availableDates?.size:${availableDates?.size}")
                // The day is found by dayOfYear and falls back to 0 when it is absent or
                // availableDates is null. The minute index rounds down: 10:45 at interval 30 gives
                // index 1, shown as 10:30.
                updateUiState(
                    dateOffsetIdx = availableDates?.indexOfFirst { selectableDate ->
                        targetDateTime.dayOfYear == selectableDate.dayOfYear
                    }?.takeIf { it >= 0 } ?: 0,
                    hourOffsetIdx = targetDateTime.hour,
                    minuteOffsetIdx = targetDateTime.minute / intervalOfMinute
                )
                Timber.v("setTime dateOffsetIdx:${uiState.dateOffsetIdx}")
            }
    }

    /**
     * Each argument defaults to the current field, so callers name only what changes and the rest
     * is carried over.
     */
    private fun updateUiState(
        dateList: List<TimeItem> = uiState.dateList,
        hourList: List<TimeItem> = uiState.hourList,
        minuteList: List<TimeItem> = uiState.minuteList,
        dateOffsetIdx: Int = uiState.dateOffsetIdx,
        hourOffsetIdx: Int = uiState.hourOffsetIdx,
        minuteOffsetIdx: Int = uiState.minuteOffsetIdx,
        dateOnlyMode: Boolean = uiState.dateOnlyMode,
        positiveBtnColor: Color = uiState.positiveBtnColor,
        positiveBtnEnabled: Boolean = uiState.positiveBtnEnabled
    ) {
        uiState = UiState(
            dateList = dateList,
            hourList = hourList,
            minuteList = minuteList,
            dateOffsetIdx = dateOffsetIdx,
            hourOffsetIdx = hourOffsetIdx,
            minuteOffsetIdx = minuteOffsetIdx,
            dateOnlyMode = dateOnlyMode,
            positiveBtnColor = positiveBtnColor,
            positiveBtnEnabled = positiveBtnEnabled
        )
    }

    /**
     * For each list, a change is either a new offset or a different state for the marked row; the
     * check for minutes is the same test written without the outer negation. The old marked row is
     * reset to UNSELECTED before the row at the offset receives the new state, and a list whose
     * offset is out of range is left as it is.
     */
    private fun updateSelectionStates(
        state: TimeState
    ) {
        val isDateChanged =
            !(uiState.dateOffsetIdx == getCurrentPosition(uiState.dateList) && state == findSelectedState(
                uiState.dateList
            ))
        val isHourChanged =
            !(uiState.hourOffsetIdx == getCurrentPosition(uiState.hourList) && state == findSelectedState(
                uiState.hourList
            ))
        val isMinuteChanged =
            (uiState.minuteOffsetIdx != getCurrentPosition(uiState.minuteList) || state != findSelectedState(
                uiState.minuteList
            ))

        if (isDateChanged) {
            val currentDatePosition = getCurrentPosition(uiState.dateList)
            if (isValidIndex(uiState.dateList, uiState.dateOffsetIdx)) {
                val updatedList = uiState.dateList.toMutableList()
                updatedList[currentDatePosition] =
                    updatedList[currentDatePosition].copy(state = TimeState.UNSELECTED)
                updatedList[uiState.dateOffsetIdx] =
                    updatedList[uiState.dateOffsetIdx].copy(state = state)
                updateUiState(dateList = updatedList.toList())
            }
        }

        if (isHourChanged) {
            val currentHourPosition = getCurrentPosition(uiState.hourList)
            if (isValidIndex(uiState.hourList, uiState.hourOffsetIdx)) {
                val updatedList = uiState.hourList.toMutableList()
                updatedList[currentHourPosition] =
                    updatedList[currentHourPosition].copy(state = TimeState.UNSELECTED)
                updatedList[uiState.hourOffsetIdx] =
                    updatedList[uiState.hourOffsetIdx].copy(state = state)
                updateUiState(hourList = updatedList.toList())
            }
        }

        if (isMinuteChanged) {
            val currentMinutePosition = getCurrentPosition(uiState.minuteList)
            if (isValidIndex(uiState.minuteList, uiState.minuteOffsetIdx)) {
                val updatedList = uiState.minuteList.toMutableList()
                updatedList[currentMinutePosition] =
                    updatedList[currentMinutePosition].copy(state = TimeState.UNSELECTED)
                updatedList[uiState.minuteOffsetIdx] =
                    updatedList[uiState.minuteOffsetIdx].copy(state = state)
                updateUiState(minuteList = updatedList.toList())
            }
        }
    }

    /**
     * Rebuilds all three lists with their first rows marked, then positions the offsets on
     * startDateTime when it is not earlier than startZonedDateTime.
     */
    fun initializeTimeListAndOffset(
        startDateTime: ZonedDateTime
    ) {
        val newDateList = buildDateList(startDateTime)
        Timber.v("initializeTimeListAndOffset newDateList.size:${newDateList.size} newDateList[0].time:${newDateList.firstOrNull()?.time}")
        updateUiState(
            dateList = newDateList,
            hourList = buildHourList(),
            minuteList = buildMinuteList()
        )
        applyInitialTime(startDateTime)
    }

    /**
     * Rebuilds dates starting at the found slot, so date index 0 is that slot's day and its hour
     * and minute become the other offsets; the minute index is exact here because the slot is
     * already on an interval boundary.
     */
    private fun applyFastestAvailableTime(fastestTimeAvailable: ZonedDateTime) {
        buildDateList(
            startDateTime = fastestTimeAvailable
        ).also {
            Timber.v("updateDateListAndOffset newDateList.size:${it.size} newDateList[0].time:${it.firstOrNull()?.time}")
            updateUiState(
                dateList = it,
                dateOffsetIdx = 0,
                hourOffsetIdx = fastestTimeAvailable.hour,
                minuteOffsetIdx = fastestTimeAvailable.minute / intervalOfMinute
            )
        }
    }

    private fun findFirstAvailableTime(
        startDateTime: ZonedDateTime?,
        availableTimeCondition: (ZonedDateTime) -> Boolean
    ) {
        (startDateTime ?: ZonedDateTime.now()).truncatedTo(ChronoUnit.MINUTES).also {
            // Rounds up to the next interval boundary: 10:17 at interval 30 gives offset 13, so
            // the first candidate is 10:30.
            val offsetMinutes = if (it.minute % intervalOfMinute != 0) intervalOfMinute - it.minute % intervalOfMinute else 0
            // Search range covers 30 days
            (0..(MAX_MINUTES_OF_HOUR * MAX_HOURS_OF_DAY * 30) / intervalOfMinute).forEach { count ->
                val potentialTime = it.plusMinutes((count * intervalOfMinute + offsetMinutes).toLong())
                when {
                    // When a start is given, the condition is not consulted: the first candidate
                    // strictly after it wins, so a start of 10:30:15 skips 10:30 and takes 11:00.
                    startDateTime != null -> if (potentialTime.isAfter(startDateTime)) {
                        startZonedDateTime = potentialTime
                        applyFastestAvailableTime(potentialTime)
                        return
                    }
                    availableTimeCondition(potentialTime) -> {
                        startZonedDateTime = potentialTime
                        applyFastestAvailableTime(potentialTime)
                        return
                    }
                }
            }
        }
    }

    /**
     * Availability is computed from the current offsets and passed to every list, so a rejected
     * time marks the date, hour and minute rows UNAVAILABLE together and greys the positive
     * button.
     */
    private fun refreshPositiveState() {
        val selectedTimeStateForAvailable = when (isSelectionAvailable()) {
            true -> TimeState.SELECTED
            false -> TimeState.UNAVAILABLE
        }
        updateUiState(
            positiveBtnColor = when (isSelectionAvailable()) {
                true -> DesignColorPalette.primary1
                else -> DesignColorPalette.neutral6
            }
        )
        updateSelectionStates(
            selectedTimeStateForAvailable
        )
    }

    /**
     * The order matters: the search moves startZonedDateTime and rebuilds availableDates before
     * the initial time is applied against them, and the colours are refreshed last from the final
     * offsets.
     */
    fun setAvailableTimeCondition(startDateTime: ZonedDateTime? = null, condition: (ZonedDateTime) -> Boolean) {
        Timber.w("setAvailableTimeCondition startDateTime:$startDateTime")
        availableTimeCondition = condition
        findFirstAvailableTime(startDateTime, condition)
        selectedZonedDateTime?.let {
            applyInitialTime(it)
        } ?: startDateTime?.apply {
            applyInitialTime(this)
        }
        refreshPositiveState()
    }

    fun updateDateOnlyMode(isDateOnlyMode: Boolean) {
        updateUiState(dateOnlyMode = isDateOnlyMode)
    }

    /**
     * The index is not range-checked here; updateSelectionStates skips remarking any list whose
     * offset falls outside it.
     */
    fun updateOffsetIndexAndViews(newIndex: Int, type: OffsetType) {
        when (type) {
            OffsetType.DATE -> updateUiState(dateOffsetIdx = newIndex)
            OffsetType.HOUR -> updateUiState(hourOffsetIdx = newIndex)
            OffsetType.MINUTE -> updateUiState(minuteOffsetIdx = newIndex)
        }
        refreshPositiveState()
    }

    fun updatePositiveBtnEnabled(isEnabled: Boolean) {
        updateUiState(positiveBtnEnabled = isEnabled)
    }

    /**
     * Index of the first marked row, or -1 when every row is UNSELECTED.
     */
    fun getCurrentPosition(timeList: List<TimeItem>): Int =
        timeList.indexOfFirst { timeItem -> timeItem.state != TimeState.UNSELECTED }

    companion object {
        const val DEFAULT_WIDGET_PERIOD = 14
        const val DEFAULT_MINUTE_INTERVAL = 30
        const val MAX_HOURS_OF_DAY = 24
        const val MAX_MINUTES_OF_HOUR = 60
        const val MAX_DAYS_OF_YEAR = 365
        const val PATTERN_DATE = "MM.dd(E)"

        /**
         * Compares at minute precision, so at 10:17:40 a candidate of 10:17:00 still counts as
         * available.
         */
        val AVAILABLE_CONDITION_FROM_NOW: (ZonedDateTime) -> Boolean = {
            !it.truncatedTo(ChronoUnit.MINUTES).isBefore(ZonedDateTime.now().truncatedTo(ChronoUnit.MINUTES))
        }

    }
}
