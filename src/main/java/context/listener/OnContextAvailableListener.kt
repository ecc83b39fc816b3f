/*
 * Callback that receives a non-null Context once one is available.
 */
package context.listener

import android.content.Context

interface OnContextAvailableListener {
    fun onContextAvailable(context: Context)
}
