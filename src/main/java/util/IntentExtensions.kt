package util

import android.app.Activity
import android.content.Context
import android.content.Intent

// An Activity started from a non-Activity context needs a new task.
fun Intent.addActivityNewTaskFlagIfNeeded(context: Context) {
    if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
