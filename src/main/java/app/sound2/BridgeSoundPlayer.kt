/*
 * Declares one operation that plays a sound chosen by alert kind, with an optional volume that
 * defaults to null.
 */
package app.sound2

import alert.kind.AlertKind

interface BridgeSoundPlayer {
    fun playSound(bridgeSoundType: AlertKind, volume: Float? = null)
}
