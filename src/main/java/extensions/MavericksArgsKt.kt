package extensions

import android.content.Intent
import android.os.Parcelable
import com.airbnb.mvrx.Mavericks
import java.io.Serializable

/**
 * Puts the screen's Mavericks arguments in the intent, under the key that Mavericks view models
 * read their initial state from.
 */
fun Intent.putMavericksArgs(args: Parcelable): Intent = putExtra(Mavericks.KEY_ARG, args)

fun Intent.putMavericksArgs(args: Serializable): Intent = putExtra(Mavericks.KEY_ARG, args)
