/*
 * Click handler that passes its banner to onClick, and does nothing when the banner is
 * DriveEvent.EmptyEvent.
 */
package navi.drive.view

import app.blackbox.DriveEvent

internal class ToastClickActionFirst(
    private val banner: DriveEvent,
    private val onClick: Function1<DriveEvent, Unit>,
) : Function0<Unit> {

    override fun invoke() {
        if (banner != DriveEvent.EmptyEvent) {
            onClick.invoke(banner)
        }
    }
}
