/*
 * Immutable value type holding one trip's totals, endpoints and timestamp.
 */
package app.lorberen

import java.util.Date

/**
 * Only costs, fuel and fare may be null, and data class equality compares every field, including
 * id.
 */
data class RouteHistory(
        val id: String,
        val time: Long,
        val distance: Long,
        val speedMeters: Long,
        val numRapidAccels: Long,
        val numRapidDecels: Long,
        val costs: Long?,
        val fuel: Long?,
        val fare: Long?,
        val dateTime: Date,
        val transId: String,
        val startName: String,
        val endName: String,
        val isSafetyDrive: Boolean
)
