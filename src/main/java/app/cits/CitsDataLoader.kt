/*
 * Parses a signal-phase response for one traffic signal. When that signal is still in the
 * manager's current signal list, it stores the parsed phase entries on the signal, marks it on
 * sight and notifies the manager's listener.
 */
package app.cits

import app.connection.SendResponse
import app.download2.ByteReader
import app.util.toBoolean
import belvovo.data.DataState
import belvovo.data.TrafSignalData

class CitsDataLoader(
    val payload: SendResponse?,
    val holder: CitsManager,
    val target: TrafSignalData,
) : () -> Unit {
    override fun invoke() {
        val bytes = payload?.data!!
        val dis = ByteReader(bytes)
        // read and discard the leading fields
        dis.readByte().toBoolean()
        dis.readString(dis.readByte().toInt())
        val spatData = holder.spatData
        // When the target is no longer in the list, the rest of the payload stays unread and
        // nothing changes.
        if (spatData != null && spatData.contains(target)) {
            val dataLen = dis.readInt()
            val data = ArrayList<Triple<String, String, Int>>()
            for (i in 0 until dataLen) {
                val entryTime = dis.readString(dis.readByte().toInt())
                val movement = dis.readString(dis.readByte().toInt())
                val state = dis.readInt()
                data.add(Triple(entryTime, movement, state))
            }
            target.state = DataState.BelvoVoDataState_OnSight
            target.spats = data
            holder.listener?.citsDataUpdated(holder, target)
        }
    }
}
