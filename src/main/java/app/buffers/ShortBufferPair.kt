package app.buffers

/**
 * Stage pair used when the GL tier is neither 30 nor 31. The same two stages are returned on every
 * call.
 */
class ShortBufferPair(context: ResampleContext) : ResampleContext.BufferPairFactory {

    private val plainBuffer = PlainShortBuffer(context)

    private val paddedBuffer = PaddedShortBuffer(context)

    override fun getPlainStage(): ResampleContext.BufferStage = plainBuffer

    override fun getPaddedStage(): ResampleContext.BufferStage = paddedBuffer

    /**
     * Plain Buffer
     *
     * @param context [ResampleContext]
     * @constructor Create empty Plain buffer
     */
    class PlainShortBuffer(context: ResampleContext) :
        ResampleContext.BufferStage(context, 0) {

        override fun snapshot(): ShortArray = this.buffer.copyOfRange(0, writePos)

        override fun resetWritePos() {
            writePos = 0
        }

        override fun releaseBuffer() {
            reset()
            // Shrinks to one element, so any later write past index 0 throws.
            buffer = ShortArray(size = 1)
        }
    }

    /**
     * Padded buffer
     *
     * @param context [ResampleContext]
     * @constructor Create empty Padded buffer
     */
    class PaddedShortBuffer(context: ResampleContext) :
        ResampleContext.BufferStage(context, 1) {

        /**
         * Copies the samples into the buffer shifted by the accumulator, inserting a padding
         * pair (first sample, preceding value) before each sample after the first three.
         *
         * @param data source samples
         */
        override fun process(data: ShortArray) {
            // This is read before the size check, so an empty array throws even though nothing
            // would be written.
            val startPad = (data[0] + accumulator).toShort()
            val required = data.size.times(3)
            val target = 1500

            // Inputs of 500 or more samples are dropped without writing anything (500 × 3 = 1500).
            if (required >= target) return

            var count = 0
            for (i in data.indices) {
                // count includes pad values, so once three values are written every later sample
                // gets a pad pair. For example, 5 samples become s0 s1 s2 p s2 s3 p s3 s4, which
                // is 3n − 6 values for n ≥ 3.
                val needPad = count != 0 && count % 3 == 0

                if (needPad) {
                    buffer[writePos] = startPad
                    // This is the value written just before the pad, i.e. the previous sample. The
                    // first sample is never padded.
                    buffer[writePos + 1] = buffer[writePos - 1]
                    writePos += 2
                    count += 2
                }
                // toShort keeps the low 16 bits, so sums outside the Short range wrap (32767 + 1
                // becomes −32768). writePos carries over between calls until reset.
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
            buffer = ShortArray(size = 1)
        }
    }
}
