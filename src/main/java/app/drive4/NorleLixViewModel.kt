package app.drive4

import androidx.lifecycle.viewModelScope
import app.drive.ui.DriveLogState
import app.drive.ui.ReportState
import app.lorberen.DestinationStat
import app.lorberen.DriveStat
import app.identity.UserInfo2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Calendar
import java.util.Date

private suspend fun NorleLixViewModel.loadRouteHistory() {
    try {
        val lastRouteInfo = ubiRepository.getRouteHistory().firstOrNull()
        if (lastRouteInfo == null) {
            driveHistoryMutableState.emit(DriveLogState.Empty)
            return
        }
        val state = DriveLogState.DriveLog(
            lastRouteInfo.id,
            lastRouteInfo.endName,
            lastRouteInfo.dateTime,
            lastRouteInfo.time,
            lastRouteInfo.distance,
            lastRouteInfo.fuel,
            lastRouteInfo.fare,
            lastRouteInfo.speedMeters,
            lastRouteInfo.numRapidAccels,
            lastRouteInfo.numRapidDecels,
            lastRouteInfo.isSafetyDrive,
        )
        driveHistoryMutableState.emit(state)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        e.printStackTrace()
        Timber.e(Unit.toString())
        Timber.e(e)
        viewModelScope.launch {
            emitDriveLogError()
        }
    }
}

private suspend fun NorleLixViewModel.emitDriveLogError() {
    driveHistoryMutableState.emit(DriveLogState.Error)
}

private suspend fun NorleLixViewModel.loadLorbeRen(userInfo: UserInfo2) {
    try {
        val today = Date()
        // Date.date is the 1-based day of the month, so days 1 to 10 count as the start of the
        // month.
        val isStartOfMonth = today.date < 11
        // Always the first day of the previous month, e.g. 1 Feb when today is 5 or 20 Mar.
        val lastMonth = Calendar.getInstance().apply {
            time = today
            add(Calendar.MONTH, -1)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        val currentMonth = Calendar.getInstance().apply {
            time = today
            // For registered users in the first ten days, the report covers the finished previous
            // month: on 5 Mar both bounds fall in Feb (1 Feb to 28 or 29 Feb); on 20 Mar it runs
            // from 1 Feb to 31 Mar.
            if (registeredUbiMutableState.value && isStartOfMonth) {
                add(Calendar.MONTH, -1)
            }
            set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH))
        }

        val driveStat = ubiRepository.getDriveStat(lastMonth.time, currentMonth.time)

        // 미등록시
        if (!registeredUbiMutableState.value) {
            driveInfoReportMutableState.emit(
                ReportState.NotRegistered(
                    driveStat.distance, driveStat.costs ?: 0
                )
            )
            return
        }

        val destinationStat =
            ubiRepository.getDestinationStat(lastMonth.time, currentMonth.time)
        // 등록시
        val lastMonthIndex = lastMonth.get(Calendar.MONTH)
        val currentMonthIndex = currentMonth.get(Calendar.MONTH)

        val lastMonthDef = DriveStat.RouteStat.DEFAULT_ROUTE_STATE.copy(date = lastMonth.time)
        val currentMonthDef = DriveStat.RouteStat.DEFAULT_ROUTE_STATE.copy(date = currentMonth.time)
        // Entries are matched on the 0-based month alone; a month with no entry falls back to the
        // default stat dated to that bound.
        val lastMonthDriveStat =
            driveStat.statList.firstOrNull { it.date.month == lastMonthIndex } ?: lastMonthDef
        val currentMonthDriveStat =
            driveStat.statList.firstOrNull { it.date.month == currentMonthIndex }
                ?: currentMonthDef

        val reportInfoDistance = ReportState.Content.ReportInfo(
            currentMonthDriveStat.avg.distance,
            if (isStartOfMonth) null else lastMonthDriveStat.distance,
            currentMonthDriveStat.distance,
            currentMonthIndex + 1,
        )

        val reportInfoEstimateCost = ReportState.Content.ReportInfo(
            currentMonthDriveStat.avg.costs ?: 0L,
            if (isStartOfMonth) null else lastMonthDriveStat.costs,
            currentMonthDriveStat.costs ?: 0L,
            currentMonthIndex + 1,
        )
        // -1 stands for no available rank.
        val percentRank = userInfo.ubi?.ubiScore?.percentRank ?: -1

        fun DestinationStat.toVisitPlaceInfo(): ReportState.Content.VisitPlaceInfo {
            return ReportState.Content.VisitPlaceInfo(
                this.driveCount,
                destList = this.destList.map {
                    ReportState.Content.VisitPlaceInfo.VisitPlace(
                        it.driveCount, it.group.chartColor, it.group.name
                    )
                }
            )
        }

        val visitPlaceInfo = destinationStat.toVisitPlaceInfo()

        val drivingHabitInfo = if (driveStat.statList.isEmpty()) {
            ReportState.Content.DrivingHabit.DEFAULT
        } else {
            // Habits come from the last entry of statList.
            val targetStat = driveStat.statList.last()
            ReportState.Content.DrivingHabit(
                targetStat.speedMeters,
                targetStat.numRapidAccels,
                targetStat.numRapidDecels,
            )
        }
        driveInfoReportMutableState.emit(
            ReportState.Content(
                isStartOfMonth,
                reportInfoDistance,
                reportInfoEstimateCost,
                percentRank,
                visitPlaceInfo,
                drivingHabitInfo
            )
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        e.printStackTrace()
        Timber.e(Unit.toString())
        viewModelScope.launch {
            emitReportError()
        }
    }
}

private suspend fun NorleLixViewModel.emitReportError() {
    driveInfoReportMutableState.emit(ReportState.Error)
}
