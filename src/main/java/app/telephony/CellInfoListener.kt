/*
 * Callback contract for cell info updates and for loss of the cellular network.
 */
package app.telephony

import android.telephony.CellInfo

interface CellInfoListener {
    fun onCellInfoChanged(cellInfos: List<CellInfo>)
    fun onNetworkLost()
}
