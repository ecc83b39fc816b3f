/*
 * Clears the owner's title text by setting it to null.
 */
package app.map.render

class ResetPendingTask(private val owner: MapRenderer) {
    suspend operator fun invoke() {
        owner.titleText = null
    }
}
