package controller

/**
 * Base of the positioning controllers: each is switched on and off, and may report to a monitor.
 */
abstract class BaseController {
    abstract fun activate()

    abstract fun deactivate()

    open fun setMonitoring(monitoringManager: Any) {}
}
