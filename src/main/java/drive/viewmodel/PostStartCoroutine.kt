/*
 * When invoked, asks the drive view model to update its theme.
 */
package drive.viewmodel

internal class PostStartCoroutine(
    private val drive: DriveViewModel
) {
    suspend operator fun invoke() {
        drive.updateThemeFromDrive()
    }
}
