/*
 * Invoking it asks the screen to show the drive-start notification.
 */
package app.nearby

private class RecalcLambda(
    private val screen: NaviScreen
): () -> Unit {
    override fun invoke() {
        screen.showDriveStartNotification()
    }
}
