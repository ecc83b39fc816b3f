/*
 * Provides one shared NaviSdk instance. Its overrides forward to the superclass unchanged, so
 * sharedConnection and the GPS file, location and route simulation calls can be reached through
 * this object.
 */
package app.car3

import app.connection2.ConnectionManager
import dalrator.core.FilterType
import dalrator.core.LogSource
import sentry.SentryReceiver

object SimulNavigator : NaviSdk() {
    var attachSentryReceiver: SentryReceiver? = null

    /**
     * Starts as an empty SentryReceiver, so the field is never null.
     */
    internal var sentryReceiver: SentryReceiver = object : SentryReceiver {}

    fun setReferrer(aReferrer: String?) {
        // Does nothing when certification is null.
        certification?.referrer = aReferrer
    }

    public override fun sharedConnection(): ConnectionManager? {
        return super.sharedConnection()
    }

    override fun useGpsFileSimul(aFileName: String?) {
        super.useGpsFileSimul(aFileName)
    }

    fun useGpsLogging() {
        // Only switches logging on; nothing in this object switches it off.
        gpsLogging = true
    }

    override fun useLocationSimul(
        aTransId: String?, aDateStr: String?, aSpeed: Int, aDataSource: LogSource,
        aFilter: FilterType
    ) {
        super.useLocationSimul(aTransId, aDateStr, aSpeed, aDataSource, aFilter)
    }

    override fun useRouteSimulWithMaxSpeed(aMaxSpeed: Int, aUseSamePace: Boolean) {
        super.useRouteSimulWithMaxSpeed(aMaxSpeed, aUseSamePace)
    }
}
