/*
 * Supplies available disk space, reading FileUtils2 anew on each property access.
 */
package navi.app

import app.data.api.DiskSpaceProvider
import app.drive.common.FileUtils2

class AvailableSpaceProvider: DiskSpaceProvider {
    override val availableSpace: Long
        get() = FileUtils2.getAvailableSpace()
}
