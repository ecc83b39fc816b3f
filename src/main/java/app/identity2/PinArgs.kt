package app.identity2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * PinActivity's launch argument.
 */
@Parcelize
data class PinArgs(val pinType: PinType) : Parcelable
