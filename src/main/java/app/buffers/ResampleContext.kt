/*
 * Holds the scratch arrays, the output arrays and two buffer stages shared by one resampling pass.
 * The init block picks the stride and a BufferPairFactory from GlVersionTier, and the factory
 * builds a plain stage and a padded stage that each keep a reference back to this context. Stages
 * append into yOutput and zOutput through copyToOutput, advancing the context's shared write
 * positions, and a stage's reset rewinds both.
 */
package app.buffers

import app.camera.GlVersionTier

/**
 * Resample context
 *
 */
class ResampleContext {

    var timestamp = 0L
    /**
     * Counts advance calls since the last reset; only this class can change it.
     */
    var count = 0
        private set

    fun advance() {
        count++
    }

    fun reset() {
        count = 0
    }

    /**
     * Calls releaseBuffer on each stage before dropping its reference, then replaces the arrays
     * with one-element arrays.
     */
    fun release() {
        plainStage?.releaseBuffer()
        paddedStage?.releaseBuffer()
        plainStage = null
        paddedStage = null
        bufferA = IntArray(size = 1)
        bufferB = IntArray(size = 1)
        tableL = IntArray(size = 1)
        bufferE = IntArray(size = 1)
        tableA = IntArray(size = 1)
        tableB = IntArray(size = 1)
        histogramA = IntArray(size = 1)
        histogramB = IntArray(size = 1)
        tableC = IntArray(size = 1)
        bufferD = IntArray(size = 1)
        bufferC = IntArray(size = 1)
        tableD = IntArray(size = 1)
        tableE = IntArray(size = 1)
        tableF = IntArray(size = 1)
        tableG = IntArray(size = 1)
        tableH = IntArray(size = 1)
        tableI = IntArray(size = 1)
        tableK = IntArray(size = 1)
        tableJ = IntArray(size = 1)
        yOutput = FloatArray(size = 1)
    }

    var bufferA = IntArray(size = 3084)

    var bufferB = IntArray(size = 1028)

    var bufferC = IntArray(size = 3084)
        private set

    var bufferD = IntArray(size = 1028)
        private set

    var bufferE = IntArray(size = 5140)

    var tableA = IntArray(size = 512)

    var tableB = IntArray(size = 1)

    var tableC = IntArray(size = 512)
        private set

    var histogramA = IntArray(size = 4)

    var histogramB = IntArray(size = 4)

    var tableD = IntArray(size = 1280)

    var tableE = IntArray(size = 64)

    var tableF = IntArray(size = 8)

    var tableG = IntArray(size = 512)

    var tableH = IntArray(size = 3)

    var tableI = IntArray(size = 1)

    var tableJ = IntArray(size = 1)

    var tableK = IntArray(size = 512)

    var tableL = IntArray(size = 512)

    var tableM = IntArray(size = 512)

    var yWritePos = 0
        private set

    var zWritePos = 0
        private set

    /**
     * Set once in init to 30 or 20 depending on the GL tier; blockSize returns the same value.
     */
    val stride: Int

    val blockSize: Int
        get() = stride

    private var plainStage: BufferStage?
    var paddedStage: BufferStage?
        private set

    init {
        val factory: BufferPairFactory
        when (GlVersionTier.glVersionTier) {
            // Stride is assigned before the factory is built because each BufferStage reads
            // context.blockSize, which returns stride, in its constructor.
            30, 31 -> {
                stride = 30
                factory = SimpleShortBufferPair(this)
            }

            else -> {
                stride = 20
                factory = ShortBufferPair(this)
            }
        }
        plainStage = factory.getPlainStage()
        paddedStage = factory.getPaddedStage()
    }

    /**
     * Sized 0xc8 * 256 = 51,200 floats; it is initialized after the init block, so stage
     * constructors must not read it.
     */
    var yOutput = FloatArray(size = 0xc8.times(256))
        private set

    val zOutput: FloatArray = FloatArray(size = 0xc8.times(256))

    /**
     * Buffer pair factory
     *
     */
    interface BufferPairFactory {
        fun getPlainStage(): BufferStage
        fun getPaddedStage(): BufferStage
    }

    /**
     * Buffer stage
     *
     * @property context [ResampleContext]
     * @constructor Create empty Buffer stage
     */
    abstract class BufferStage(val context: ResampleContext, mode: Int) {

        private val blockSize = context.blockSize

        /**
         * Divisor for every accumulate input: 3 for mode 0 (plain stages), 2 for any other mode.
         */
        private val diff: Int = if (mode == 0) {
            3
        } else {
            2
        }

        var buffer = ShortArray(size = 4500)
        /**
         * writePos is the next free index in buffer; accumulator is the running sum built by
         * accumulate.
         */
        var writePos: Int = 0
        var accumulator: Int = 0

        /**
         * Process data
         *
         * @param data copy to data
         */
        open fun process(data: ShortArray) {}

        /**
         * Snapshot
         *
         * @return [ShortArray]
         */
        abstract fun snapshot(): ShortArray

        /**
         * Reset write position
         *
         */
        abstract fun resetWritePos()

        /**
         * Release buffers
         *
         */
        abstract fun releaseBuffer()

        /**
         * Flush
         *
         */
        open fun flush() {}

        /**
         * Copy to output
         *
         * @param strides outputs
         */
        fun copyToOutput(strides: FloatArray, i: Int) {
            val context = context
            val opcode = i
            // Opcode 4 appends strides to yOutput and 5 to zOutput at the context's write
            // position, then advances that position by strides.size; any other value does nothing.
            // Example: two 30-float calls with opcode 4 fill yOutput[0..59] and leave yWritePos at
            // 60. A write past the array end throws IndexOutOfBoundsException.
            when (opcode) {
                4 -> {
                    strides.copyInto(
                        destination = context.yOutput,
                        destinationOffset = context.yWritePos,
                        startIndex = 0,
                        endIndex = strides.size
                    )
                    context.yWritePos += strides.size
                }

                5 -> {
                    strides.copyInto(
                        destination = context.zOutput,
                        destinationOffset = context.zWritePos,
                        startIndex = 0,
                        endIndex = strides.size
                    )
                    context.zWritePos += strides.size
                }
            }
        }

        /**
         * Accumulate
         *
         * @param data copy to data
         */
        fun accumulate(data: Int) {
            // Integer division truncates toward zero: with diff 3, accumulate(7) adds 2 and
            // accumulate(-7) adds -2; with diff 2, accumulate(7) adds 3.
            accumulator += (data / diff)
        }

        /**
         * Reset
         *
         */
        fun reset() {
            accumulator = 0
            // Both write positions live on the shared context, so resetting either stage also
            // rewinds the other stage's output positions.
            context.yWritePos = 0
            context.zWritePos = 0
            resetWritePos()
        }
    }
}
