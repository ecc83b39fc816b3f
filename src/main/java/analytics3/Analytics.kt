package analytics3

/**
 * Install-attribution events (app activation and the start and end of drives), sent for the
 * service that caused them.
 */
interface Analytics {
    enum class ServiceType {
        NAVI,
    }

    fun sendActivate(serviceType: ServiceType)

    fun sendDrivingStart(serviceType: ServiceType)

    fun sendDrivingEnd(serviceType: ServiceType)

    fun sendSafeDrivingStart(serviceType: ServiceType)

    fun sendSafeDrivingEnd(serviceType: ServiceType)
}
