package app.util5

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

/**
 * Starts the intents as one task stack, the last one on top.
 */
fun Context.startActivitiesCompat(intents: Array<Intent>) {
    ContextCompat.startActivities(this, intents)
}
