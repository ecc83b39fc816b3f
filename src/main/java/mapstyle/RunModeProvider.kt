/*
 * Exposes two read-only boolean flags that describe the current run mode.
 */
package mapstyle

interface RunModeProvider {
    val isDev: Boolean
    val isUplus: Boolean
}
