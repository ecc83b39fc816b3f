/*
 * Bundles an NPError, two button labels, a negative-button callback and a cancelable flag into one
 * loggable event.
 */
package app.route.events

import com.brisavik.navi.drive.sdk.domain.model.NPError

data class ShowDriveFerryErrorDialog(
    val npError: NPError,
    val positiveText: String,
    val negativeText: String,
    val onClickNegative: () -> Unit,
    val isCancelable: Boolean
) : HomeEvent, Event2, Loggable
