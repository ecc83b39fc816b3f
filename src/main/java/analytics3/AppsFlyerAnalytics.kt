package analytics3

import timber.log.Timber

/**
 * Stand-in for the AppsFlyer attribution SDK, which no registry serves (it is not that SDK): each
 * event is written to the log under its AppsFlyer event name instead of being sent.
 */
class AppsFlyerAnalytics : Analytics {
    override fun sendActivate(serviceType: Analytics.ServiceType) = send("af_activate", serviceType)

    override fun sendDrivingStart(serviceType: Analytics.ServiceType) = send("af_driving_start", serviceType)

    override fun sendDrivingEnd(serviceType: Analytics.ServiceType) = send("af_driving_end", serviceType)

    override fun sendSafeDrivingStart(serviceType: Analytics.ServiceType) = send("af_safe_driving_start", serviceType)

    override fun sendSafeDrivingEnd(serviceType: Analytics.ServiceType) = send("af_safe_driving_end", serviceType)

    private fun send(eventName: String, serviceType: Analytics.ServiceType) {
        Timber.tag("AppsFlyer").d("%s service=%s", eventName, serviceType.name)
    }
}
