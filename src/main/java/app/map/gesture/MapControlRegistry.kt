/*
 * Maps an integer language index to a map view controller; putting again under the same index
 * replaces the earlier controller.
 */
package app.map.gesture

import app.car3.LanguageType
import app.map.camera2.MapViewController

class MapControlRegistry(baseLangType: LanguageType) {
    @JvmField val controlManagers: HashMap<Int, MapViewController> = HashMap()

    fun putControlManager(controlManager: MapViewController, langIndex: Int) {
        controlManagers.put(langIndex, controlManager)
    }
}
