package contextholder

import android.content.Context

/** Holds the application context for the parking vertical's data module. */
class ContextHolder(val context: Context)
