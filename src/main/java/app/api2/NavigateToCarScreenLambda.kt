package app.api2

import androidx.appcompat.app.AppCompatActivity

internal class NavigateToCarScreenLambda(
    private val navigator: CarInfoNavigator,
    private val activity: AppCompatActivity,
    private val isAdd: Boolean,
    private val appApi: AppApiImpl,
    private val carName: String,
    private val carId: String,
    private val onFinished: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // Registered before either screen is opened.
        navigator.registerLifecycleObserver(activity)

        // The add screen receives both name and id. The management screen receives only carId.
        if (isAdd) {
            appApi.screenNavigator.moveCarAddScreen(
                activity = activity,
                selectedCarName = carName,
                selectedCarId = carId,
                listener = null
            )
        } else {
            appApi.screenNavigator.moveCarManagementScreen(
                activity = activity,
                selectedCarId = carId
            )
        }
        // Runs right after the navigation call returns, in both branches. A null callback is
        // skipped.
        onFinished?.invoke()
    }
}
