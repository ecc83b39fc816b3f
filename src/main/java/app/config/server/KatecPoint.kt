/*
 * Integer x/y coordinate pair, Java-serializable, printed as Katec(x=…, y=…).
 */
package app.config.server

import java.io.Serializable

data class KatecPoint(val x: Int, val y: Int) : Serializable {
    override fun toString(): String {
        return "Katec(x=$x, y=$y)"
    }
}
