/*
 * Reports the run mode to map styling: isDev is always false, and isUplus follows
 * BuildFlavor.isUplusFlavor().
 */
package app.map.marker5

import mapstyle.RunModeProvider
import app.util4.BuildFlavor

class BuildFlags : RunModeProvider {
    override val isDev: Boolean
        get() = false
    override val isUplus: Boolean
        get() = BuildFlavor.isUplusFlavor()

}
