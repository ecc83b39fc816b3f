package app.buffers

/**
 * Stage pair used when the GL tier is 30 or 31.
 */
class SimpleShortBufferPair(context: ResampleContext) : ResampleContext.BufferPairFactory {

    private val plainBuffer = SimplePlainShortBuffer(context)

    private val paddedBuffer = SimplePaddedShortBuffer(context)

    override fun getPlainStage(): ResampleContext.BufferStage = plainBuffer

    override fun getPaddedStage(): ResampleContext.BufferStage = paddedBuffer

    /**
     * Plain Buffer
     *
     * @param context [ResampleContext]
     * @constructor Create empty Plain buffer
     */
    class SimplePlainShortBuffer(context: ResampleContext) :
        ResampleContext.BufferStage(context, 0) {

        override fun snapshot(): ShortArray = this.buffer.copyOfRange(0, writePos)

        override fun resetWritePos() {
            writePos = 0
        }

        /**
         * Unlike ShortBufferPair, the 4500-element buffer is kept here, so the stage stays
         * writable after release.
         */
        override fun releaseBuffer() {
            reset()
        }
    }

    /**
     * Padded buffer
     *
     * @param context [ResampleContext]
     * @constructor Create empty Padded buffer
     */
    class SimplePaddedShortBuffer(context: ResampleContext) :
        ResampleContext.BufferStage(context, 1) {

        /**
         * Copies the samples into the buffer shifted by the accumulator, inserting a padding
         * pair (first sample, preceding value) before each sample after the first three.
         *
         * @param data source samples
         */
        override fun process(data: ShortArray) {
            // Empty input throws here, before the size check.
            val startPad = (data[0] + accumulator).toShort()
            val needPad = data.size.times(3) < 1500

            // Only inputs under 500 samples are written (500 × 3 = 1500).
            if (needPad.not()) return

            var count = 0
            for (i in data.indices) {
                var mod = false
                // Same padding rule as ShortBufferPair: no pad while count is 0, then a pad pair
                // before every sample once count reaches 3. For example, 4 samples become s0 s1 s2
                // p s2 s3.
                when (count) {
                    0 -> {}

                    else -> {
                        mod = (count % 3) == 0
                    }
                }
                val modFlag = mod

                if (modFlag) {
                    buffer[writePos] = startPad
                    buffer[writePos + 1] = buffer[writePos - 1]
                    writePos += 2
                    count += 2
                }
                // toShort wraps sums outside the Short range. writePos is not reset between calls.
                buffer[writePos] = (data[i] + accumulator).toShort()
                writePos++
                count++
            }
        }

        override fun flush() {}

        override fun snapshot(): ShortArray = this.buffer.copyOfRange(0, writePos)

        override fun resetWritePos() {
            writePos = 0
        }

        override fun releaseBuffer() {
            reset()
        }
    }
}
