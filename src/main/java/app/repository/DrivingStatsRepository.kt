/*
 * Turns UbiStatApi responses into the domain models behind StatisticsRepository. Each ranged query
 * formats its two Date bounds as day strings, calls one service endpoint and copies the DTO fields
 * into domain types, parsing month keys and route timestamps back into Dates along the way. Apart
 * from the injected service the class holds no state, and it builds a new SimpleDateFormat on
 * every call, so concurrent coroutines never share a formatter. Network and parse exceptions are
 * not caught here and reach the caller.
 */
package app.repository

import app.data.api.StatisticsRepository
import app.lorberen.DestinationStat
import app.lorberen.DriveStat
import app.lorberen.MyChallenge
import app.lorberen.RouteHistory
import app.lorberen.UbiScoreStat
import app.network.api.UbiStatApi
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DrivingStatsRepository(
    private val ubiService: UbiStatApi
) : StatisticsRepository {

    override suspend fun getScoreStat(
        startDate: Date,
        endDate: Date
    ): List<UbiScoreStat> {
        val start = formatDay(startDate)
        val end = formatDay(endDate)
        // Only day strings are sent, so the time of day in startDate and endDate is dropped.
        val dtos = ubiService.scoreStat(startDate = start, endDate = end)

        // Each score entry is keyed by a month string, so the result's date is the first day of
        // that month, and only the overall percentile of percentRank is kept.
        return dtos.map { response ->
            UbiScoreStat(
                date = parseMonth(response.date),
                score = response.score,
                percentRank = response.percentRank.overallPercentile
            )
        }
    }

    /**
     * Fields absent from the pattern take defaults, so a year-and-month string yields midnight on
     * day one of that month in the device's time zone; text that does not match from its start
     * throws ParseException.
     */
    private fun parseMonth(month: String): Date {
        val monthFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
        return monthFormat.parse(month)
    }

    /**
     * Reads a millisecond timestamp as UTC: a time part of 12:00:00.000 gives 12:00 UTC, and after
     * the shift below it gives 03:00 UTC.
     */
    private fun parseUtcTime(str: String): Date {
        val c = Calendar.getInstance()
        val original = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.KOREA).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // Calendar.add carries across day boundaries, so a parsed 05:00 becomes 20:00 on the
        // previous day.
        c.time = original.parse(str)

        // Shift the parsed time back by nine hours
        c.add(Calendar.HOUR, -9)
        return c.time
    }

    /**
     * Uses the default time zone and locale, so the string is the device's local calendar day for
     * that instant.
     */
    private fun formatDay(str: Date): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(str)
    }

    /**
     * isSafetyDrive is true only when driveType equals SAFETY exactly; any other value, including
     * a different letter case, gives false.
     */
    override suspend fun getRouteHistory(): List<RouteHistory> {
        val dto = ubiService.routeHistory()
        // id and transId both receive transId, and dateTime gets the parsed dateTime.
        return dto.map { routeHistory ->
            RouteHistory(
                id = routeHistory.transId,
                time = routeHistory.time,
                distance = routeHistory.distance,
                speedMeters = routeHistory.speedMeters,
                numRapidAccels = routeHistory.numRapidAccels,
                numRapidDecels = routeHistory.numRapidDecels,
                costs = routeHistory.costs,
                fuel = routeHistory.fuel,
                fare = routeHistory.fare,
                dateTime = parseUtcTime(routeHistory.dateTime),
                transId = routeHistory.transId,
                startName = routeHistory.startName,
                endName = routeHistory.endName,
                isSafetyDrive = routeHistory.driveType == "SAFETY"
            )
        }
    }

    override suspend fun getDriveStat(startDate: Date, endDate: Date): DriveStat {
        val start = formatDay(startDate)
        val end = formatDay(endDate)
        val dto = ubiService.driveStat(startDate = start, endDate = end)
        // Per-entry dates are also month strings, so they go through parseMonth.
        val stats = dto.statList.map { stat ->
                DriveStat.RouteStat(
                    date = parseMonth(stat.date),
                    time = stat.time,
                    distance = stat.distance,
                    speedMeters = stat.speedMeters,
                    numRapidAccels = stat.numRapidAccels,
                    numRapidDecels = stat.numRapidDecels,
                    costs = stat.costs,
                    driveCount = stat.driveCount,
                    avg = stat.avg.run {
                        // Inside run the bare names resolve to the avg object's fields, so these
                        // are the averages, not the totals on stat.
                        DriveStat.RouteStat.RouteStatAvg(
                            time = time,
                            distance = distance,
                            speedMeters = speedMeters,
                            numRapidAccels = numRapidAccels,
                            numRapidDecels = numRapidDecels,
                            costs = costs
                        )
                    }
                )
            }

        // Here the same names resolve to dto's overall totals, and the mapped per-month list is
        // passed in as stats.
        return dto.run {
            DriveStat(
                time = time,
                distance = distance,
                speedMeters = speedMeters,
                numRapidAccels = numRapidAccels,
                numRapidDecels = numRapidDecels,
                costs = costs,
                driveCount = driveCount,
                statList = stats
            )
        }
    }

    override suspend fun getDestinationStat(startDate: Date, endDate: Date): DestinationStat {
        val start = formatDay(startDate)
        val end = formatDay(endDate)
        // Unlike the other calls, the bounds are passed by position, so their order must match
        // destStat's parameters.
        val dto = ubiService.destStat(start, end)

        val destList = dto.destList.map { data ->
            DestinationStat.DestStat(
                driveCount = data.driveCount,
                group = data.group.run {
                    DestinationStat.DestStat.Group(
                        code = code,
                        name = name,
                        chartColor = chartColor,
                        type = type
                    )
                }
            )
        }

        return dto.run {
            DestinationStat(
                driveCount = driveCount,
                destList = destList
            )
        }
    }

    /**
     * Takes no date range; challenges keep the service's order and completeCount is taken as
     * given.
     */
    override suspend fun getMyChallenge(): MyChallenge {
        val dto = ubiService.myChallenge()
        val challengeDatas = dto.challenges.map { data ->
            MyChallenge.ChallengeData(
                id = data.id,
                title = data.title,
                bgColor = data.bgColor,
                imgLinkUrl = data.imgLinkUrl,
                linkUrl = data.linkUrl,
                join = data.join
            )
        }

        return dto.run {
            MyChallenge(
                completeCount = completeCount,
                challenges = challengeDatas
            )
        }
    }

}
