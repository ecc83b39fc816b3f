/*
 * Callback receiving a WorkManager WorkSpec together with its new met or not-met constraint state.
 */
package app.work.constraints

import androidx.work.impl.model.WorkSpec

interface ConstraintsStateListener {
    fun onConstraintsStateChanged(workSpec: WorkSpec, state: ConstraintsState)
}
