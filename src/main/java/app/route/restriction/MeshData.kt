/*
 * Turns a downloaded mesh block into a list of safety items: one leading int is skipped, an int
 * count follows, and PacketParser reads that many items, dropping any null results.
 */
package app.route.restriction

import app.download2.ByteReader

class MeshData(block: ByteArray?) {
    var items: List<SafetyBase>? = null

    init {
        parse(block)
    }

    fun parse(block: ByteArray?) {
        if (block == null) {
            return
        }

        try {
            val reader = ByteReader(block)
            reader.readInt()

            val count = reader.readInt()
            var list = ArrayList<SafetyBase>()
            for (i in 0 until count) {
                val item = PacketParser.parse(reader)
                if (item != null) {
                    list.add(item)
                }
            }

            // Set only after every item parsed, so any exception leaves items null rather than
            // partial.
            items = list.toList()
        } catch (ignored: Exception) {
        }
    }
}
