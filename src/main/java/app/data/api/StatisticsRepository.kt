/*
 * Declares driving statistics queries; score, destination and drive stats take a Date range, while
 * route history and challenges take no arguments.
 */
package app.data.api

import app.lorberen.DestinationStat
import app.lorberen.DriveStat
import app.lorberen.MyChallenge
import app.lorberen.RouteHistory
import app.lorberen.UbiScoreStat

import java.util.Date

interface StatisticsRepository {
    suspend fun getScoreStat(startDate: Date, endDate: Date): List<UbiScoreStat>
    suspend fun getDestinationStat(startDate: Date, endDate: Date): DestinationStat
    suspend fun getRouteHistory(): List<RouteHistory>

    suspend fun getMyChallenge(): MyChallenge

    suspend fun getDriveStat(startDate: Date, endDate: Date): DriveStat
}
