package activityext

import android.app.Activity

/** True once the activity is finishing or already destroyed, when it should take no more work. */
fun Activity.isFinishingOrDestroyed(): Boolean = isFinishing || isDestroyed
