package config

/**
 * Configuration of the SDK's view models. Debug mode (Mavericks' state checks) is off by default.
 */
class ModuleConfig(val debugMode: Boolean = false)
