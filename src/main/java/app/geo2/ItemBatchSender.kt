/*
 * Hands a non-empty batch of mesh tiles to the loader under a label; an empty batch never reaches
 * the loader.
 */
package app.geo2

import app.mesh.PaletteMeshTile

class ItemBatchSender(
    val items: kotlin.collections.ArrayList<PaletteMeshTile>,
    private val loader: MeshLoader,
    private val label: String,
) {
    suspend operator fun invoke() {
        if (items.isEmpty()) return

        loader.processTraffic(items, label) {
            // errors are ignored
        }
    }
}
