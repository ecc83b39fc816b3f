/*
 * Hands the place to the owner's destinationSaver; a null place does nothing.
 */
package app.home.route

class EventDispatchTask(
    private val owner: DriveStartController,
    private val place: app.place.PlaceInfo?,
) {
    suspend fun run() {
        place?.let { owner.destinationSaver(it) }
    }
}
