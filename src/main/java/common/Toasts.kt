package common

import android.content.Context
import android.widget.Toast

/**
 * Shows a short toast with the given message.
 */
fun toast(context: Context, message: String?) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
