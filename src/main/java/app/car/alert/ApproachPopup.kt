/*
 * Declares a chainable popup: each setter stores a callback and returns the popup, then show()
 * displays it.
 */
package app.car.alert

import org.koin.core.component.KoinComponent

interface ApproachPopup : KoinComponent {
    fun setOnPositiveButtonClick(onClick: () -> Unit = {}): ApproachPopup

    fun setOnNegativeButtonClick(onClick: () -> Unit = {}): ApproachPopup

    fun setOnAlertDismiss(onDismiss: () -> Unit = {}): ApproachPopup

    fun show()
}
