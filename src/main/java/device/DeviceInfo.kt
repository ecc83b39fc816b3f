package device

/**
 * The device description last sent in the request headers ("<identity> <model>"), kept in the
 * preferences so a change can be noticed.
 */
data class DeviceInfo(val value: String)
