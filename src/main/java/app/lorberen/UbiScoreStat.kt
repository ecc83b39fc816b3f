/*
 * Pairs a date with a score and a percent rank, either of which may be null.
 */
package app.lorberen

import java.util.Date

data class UbiScoreStat(
        val date: Date,
        val score: Int?,
        val percentRank: Int?
)
