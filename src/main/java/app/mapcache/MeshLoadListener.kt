/*
 * Contract MeshLoader uses to request a mesh by id, which it receives through callback.
 */
package app.mapcache

import app.bradavex.TrafficStateHolder

@Deprecated("All functionalities of this module have been moved into KNMapLoader2")
@ExperimentalUnsignedTypes
interface MeshLoadListener {
  fun requestMesh(meshId: Int, callback: (TrafficStateHolder) -> Unit)
}
