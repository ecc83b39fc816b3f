package app.download2

import app.error2.ErrorDetails
import app.map4.MapRepository
import app.map4.MergedCompressData
import java.util.zip.Deflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test

// A map download arrives as deflated merged data, which is inflated and then unzipped entry by entry.
@OptIn(ExperimentalUnsignedTypes::class)
class MapDownloaderTest {

    private val downloader = MapDownloader(MapRepository)

    private fun merged(bytes: ByteArray) = MergedCompressData("map", "map", bytes, null, null, 1)

    @Test
    fun dataThatIsNotDeflateEndsInTheErrorCallback() {
        var error: ErrorDetails? = null
        downloader.downloadMergedData(merged(byteArrayOf(1, 2, 3, 4, 5))) { e, _, _ -> error = error ?: e }
        assertNotNull(error)
    }

    @Test
    fun dataInflatingToMoreThan25MiBIsInflatedWhole() {
        val size = 26 * 1024 * 1024
        val deflater = Deflater().apply { setInput(ByteArray(size)); finish() }
        val packed = ByteArray(size / 100)
        val packedSize = deflater.deflate(packed).also { deflater.end() }
        val data = packed.copyOf(packedSize)
        assertEquals(size, downloader.unpackData(data, 1, merged(data), null).size)
    }
}
