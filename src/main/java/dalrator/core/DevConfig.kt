package dalrator.core

/**
 * Development Config
 *
 * This data class defines the development environment.
 *
 * @property useSandbox Whether to use sandbox. To use sandbox, this must be true.
 * @property consolePrint Export log content to Logcat
 * @constructor Create Development Config
 */
data class DevConfig(val useSandbox: Boolean = false, val consolePrint: Boolean = false){
    /**
     * Declared in the body, so copy, equals and toString ignore it.
     */
    var demoUrl: String = "";

    override fun toString(): String = "KMDev(useSandbox=$useSandbox, consolePrint=$consolePrint)"
}
