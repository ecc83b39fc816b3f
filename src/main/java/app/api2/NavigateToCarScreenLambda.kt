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

        // The add screen receives the registration type and vertical code (carName, carId). The
        // management screen receives only the vertical code.
        if (isAdd) {
            appApi.screenNavigator.moveCarAddScreen(
                context = activity,
                regType = carName,
                verticalCode = carId,
                addFlag = null
            )
        } else {
            appApi.screenNavigator.moveCarManagementScreen(
                context = activity,
                verticalCode = carId
            )
        }
        // Runs right after the navigation call returns, in both branches. A null callback is
        // skipped.
        onFinished?.invoke()
    }
}
