package app.route.restriction

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

// A safety mesh block: a header int, a count, then packets. The guidance keeps the point packets
// it knows and steps over the rest, so the next packet still starts at its own first byte.
class MeshDataTest {

    private fun block(count: Int, body: DataOutputStream.() -> Unit): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).apply { writeInt(0); writeInt(count); body() }
        return bytes.toByteArray()
    }

    private fun DataOutputStream.header(direction: Int, type: Int, index: Int, x: Int, y: Int) {
        writeInt(0); writeByte(direction); writeShort(type); writeShort(index); writeInt(x); writeInt(y)
    }

    @Test
    fun aKnownPointIsKeptWithItsIndexAndPosition() {
        // Type 25 is stored as type 11.
        val item = MeshData(block(1) { header(1, 25, 7, 309947, 552085) }).items!!.single()
        assertEquals(11, item.kind)
        assertEquals(7, item.pos.idx)
        assertEquals(309947, item.pos.pos.x)
        assertEquals(552085, item.pos.pos.y)
    }

    @Test
    fun packetsAfterSkippedOnesAreStillRead() {
        val mesh = MeshData(block(3) {
            header(2, 40, 8, 1, 1); writeByte(99)
            header(4, 0, 9, 2, 2); writeInt(0); writeByte(2); write(ByteArray(20))
            header(1, 0, 3, 10, 20)
        })
        val item = mesh.items!!.single()
        assertEquals(0, item.kind)
        assertEquals(10, item.pos.pos.x)
    }

    @Test
    fun aTruncatedBlockDropsTheWholeMesh() {
        assertNull(MeshData(block(2) { header(1, 0, 3, 10, 20) }).items)
    }
}
