/*
 * Sets the drive menu's car icon title on the view model. The title is the car icon name from the
 * setting repository, or the label given at construction when that name is missing. Any failure
 * other than cancellation is only logged.
 */
package com.brisavik.navi.home.ui.more.drive

import java.util.concurrent.CancellationException

import timber.log.Timber

internal class CarIconNameUpdater(
    private val viewModel: MoreDriveViewModel,
    private val label: String,
) {
    suspend operator fun invoke() {
        try {
            val carIconName = viewModel.settingRepository.carIconName

            // Only null or "" fall back to the label. For example, carIconName "" gives label,
            // while " " is not empty and is shown as is.
            val title = if(carIconName.isNullOrEmpty()) {
                label
            } else {
                carIconName
            }

            viewModel._moreDriveIconTitle.value = title
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops, instead of being
            // swallowed by the Throwable catch below.
            throw e
        } catch (e: Throwable) {
            // Any other failure is logged and the title keeps its previous value.
            Timber.e(e)
        }
    }
}
