package app.link

import app.download2.ByteReader

/**
 * Parser that reads through a versioned section without keeping its content.
 */
class SectionSkipParser

/**
 * Instantiates a new section skip parser.
 *
 * @param aData input data to parse
 */ (aData: ByteArray) : ParserBase() {

    // Instantiates a new section skip parser.
    init {
        this.skipSections(aData)
    }

    /**
     * Skip sections.
     *
     * @param aData input data to parse
     */
    private fun skipSections(aData: ByteArray) {
        val buffer = ByteReader(aData)
        val version = buffer.readInt()
        val chunkSize = buffer.readInt()
        if (version == 1) {
            var nCount = buffer.readInt()
            for (m in 0 until nCount) {
                buffer.readString(buffer.readInt())
                buffer.readString(buffer.readInt())
                var count = buffer.readInt()
                for (k in 0 until count) {
                    buffer.readFloat()
                    buffer.readString(buffer.readInt())
                }
                count = buffer.readInt()
                for (l in 0 until count) {
                    buffer.readInt()
                    buffer.readInt()
                }
            }
            val adjacencySize = buffer.readInt()
        }
    }
}
