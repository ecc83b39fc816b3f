/*
 * Builds a Car App Library alert from plain strings and lambdas and hands it to the host's
 * AppManager. A title and one positive action are always present. A subtitle and a second,
 * negative action are added only when their texts are non-null. Dismissal runs the caller's
 * callback and logs, while cancellation only logs its reason.
 */
package app.car.alert

import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.Alert
import androidx.car.app.model.AlertCallback
import app.jalvalin.toCarText
import app.logging2.AppLogger

fun CarContext.showAlert(
    alertId: Int = 3333,
    duration: Long = 10000,
    title: String,
    subTitle: String? = null,
    positiveText: String,
    negativeText: String? = null,
    positiveButtonFlag: Int = Action.FLAG_IS_PERSISTENT,
    negativeButtonFlag: Int = Action.FLAG_IS_PERSISTENT,
    onPositiveButtonClick: () -> Unit = {},
    onNegativeButtonClick: () -> Unit = {},
    onDismissDialog: () -> Unit = {},
) {
    // Duration is in milliseconds, so the default of 10000 keeps the alert up for ten seconds
    // unless it is dismissed earlier.
    val alertBuilder = Alert.Builder(alertId, toCarText(title), duration)
        .addAction(
            Action
                .Builder()
                .setTitle(positiveText)
                .setOnClickListener(onPositiveButtonClick)
                .setFlags(positiveButtonFlag)
                .build(),
        )
    subTitle?.let {
        alertBuilder.setSubtitle(toCarText(subTitle))
    }
    negativeText?.let {
        alertBuilder.addAction(
            Action
                .Builder()
                .setTitle(negativeText)
                .setOnClickListener(onNegativeButtonClick)
                .setFlags(negativeButtonFlag)
                .build(),
        )
    }
    val alert =
        alertBuilder
            .setCallback(
                object : AlertCallback {
                    // Cancellation, such as the timeout running out, does not call
                    // onDismissDialog; only a dismissal does.
                    override fun onCancel(reason: Int) {
                        AppLogger.d("Alert onCancel reason $reason")
                    }

                    override fun onDismiss() {
                        onDismissDialog()
                        AppLogger.d("Alert onDismiss")
                    }
                },
            ).build()
    getCarService(AppManager::class.java).showAlert(alert)
}
