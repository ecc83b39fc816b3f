/*
 * Compresses an ARGB_8888 Android bitmap into a byte array of 16-byte blocks, one per 4x4 pixel
 * tile, and pairs it with the GL ETC2/EAC RGBA8 format constant. Construction reads the size and
 * checks the pixel format; because property initializers run in declaration order, it then calls
 * encode once to fill data. For each tile, encode asks averageBlock for the alpha-weighted mean of
 * the left and right 2x4 halves and picks a base-colour mode. It then searches the EtcTables rows
 * for the best colour and alpha modifiers and records every choice as positions in a fresh
 * BitFlags, which it copies out as bytes. encodedSize returns the same byte count without
 * encoding.
 */
package texture2

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES30
import app.bitset.BitFlags
import app.bitset.Bounds
import app.bitset.EtcTables
import java.io.Serializable
import kotlin.math.abs
import mathutils.IntMath

/**
 * ETC texture class.
 *
 * Encodes an ARGB_8888 bitmap into 4x4 pixel blocks of 16 bytes each:
 *    - Bitmap sizes are rounded up to a multiple of 4;
 *    - Each block holds an alpha part (base alpha, table index, multiplier and per-pixel indices);
 *    - Each block holds a color part with two sub-blocks, using either differential or individual base colors.
 */
class EtcTexture(source: Bitmap) : Serializable {

    val imgWidth = source.width
    val imgHeight = source.height
    /**
     * Holds 4 for ARGB_8888 and 0 for any other config; it is computed before the init check, so
     * it can briefly hold 0 before that check throws.
     */
    val numChannels = EtcHelper.bitsPerPixel(source)
    /**
     * Tiles across: the width is rounded up to a multiple of 4 and divided by 4, so a width of 10
     * gives 12 and then 3 tiles, and the last tile reaches past the bitmap edge.
     */
    val blockWidth = EtcHelper.alignToFour(imgWidth) shr 2
    val blockHeight = EtcHelper.alignToFour(imgHeight) shr 2
    /**
     * 1 shl 4 gives 16 bytes per tile for ARGB_8888, which matches the fixed 16-byte step encode
     * uses for outputPos.
     */
    private val bytesPerBlock = 1 shl numChannels

    init {
        // Runs after the fields above and before internalFormat and data, so encode is only
        // reached for ARGB_8888; other configs end construction here with a RuntimeException.
        EtcHelper.checkPixelFormat(source)
    }

    val internalFormat = GLES30.GL_COMPRESSED_RGBA8_ETC2_EAC
    /**
     * Must stay declared after blockWidth, blockHeight and bytesPerBlock, because encode reads
     * them; declared earlier, it would see those fields still at 0.
     */
    val data = encode(source)

    /**
     * Encode bitmap to ETC2
     * @param bitmap input bitmap
     * @return ETC2 encoded bitmap data
     */
    fun encode(bitmap: Bitmap): ByteArray {
        when (numChannels) {
            4 -> Unit
            else -> TODO()
        }

        // One slot per tile, tiles in row-major order; a 10x6 bitmap gives 3x2 tiles and 96 bytes.
        val data = ByteArray(blockWidth * blockHeight * bytesPerBlock)
        var outputPos = 0
        for (by in 0 until blockHeight) {
            for (bx in 0 until blockWidth) {
                // A new BitFlags for each tile, so no positions carry over from the previous tile;
                // tiles skipped by the zero-alpha test are written with every position cleared.
                val flags = BitFlags()

                // Compute average color
                val x = bx shl 2
                // Pixel origin of the tile; bx 2 and by 1 give x 8 and y 4.
                val y = by shl 2
                // Index 0 averages columns x..x+1 and index 1 averages columns x+2..x+3, each over
                // rows y..y+3; the booleans report whether RGB and alpha are uniform within that
                // half.
                val (avg0, constColor0, constAlpha0) = EtcHelper.averageBlock(x, y, 0, bitmap)
                val (avg1, constColor1, constAlpha1) = EtcHelper.averageBlock(x, y, 1, bitmap)
                val average = arrayOf(avg0, avg1)
                val constColor = arrayOf(constColor0, constColor1)
                // Uniform alpha in each half plus equal half averages means one alpha value across
                // the whole tile, which later lets the alpha search score just the first pixel.
                val constAlpha = constAlpha0 && constAlpha1 && average[0].bottom == average[1].bottom
                // Mean of the two half alphas, truncated: 200 and 101 give 150. If the right half
                // lies wholly past the bitmap edge, averageBlock returns 0 for it, so a lone left
                // half of alpha 255 gives 127, and halves of 0 and 1 give 0 and skip the tile.
                val bottom = (average[0].bottom + average[1].bottom) shr 1

                // Blocks with zero average alpha are left with all flags cleared
                if (bottom != 0) {
                    // Special cases:
                    if (average[0].left == 0 && average[0].top == 0 && average[0].right == 0 &&
                        average[1].left == 0 && average[1].top == 0 && average[1].right == 0) {
                        // All six RGB averages are 0: only the selector positions are written,
                        // each pixel taking the value 2 across positions j and 16+j, while the
                        // base colours and codewords stay cleared.
                        for (i in 0 until 16) {
                            // j maps pixel i to 104..111 for i 0..7 and 96..103 for i 8..15; i 9
                            // gives 104-8+1 = 97.
                            val j = 104 - ((i shr 3) shl 3) + (i and 7)
                            flags.setFlag(16 + j, 2, 1)
                            flags.setFlag(j, 2, 2)
                        }
                    } else if (average[0].left == 255 && average[0].top == 255 && average[0].right == 255 &&
                        average[1].left == 255 && average[1].top == 255 && average[1].right == 255) {
                        // All six RGB averages are 255: positions 64..87 take 15 under masks 1..8
                        // in groups of four, in the same layout the individual-mode branch uses
                        // for its two 4-bit bases per channel; position 89 stays clear and no
                        // codeword or selector search runs.
                        flags.setFlag(68, 15, 1)
                        flags.setFlag(69, 15, 2)
                        flags.setFlag(70, 15, 4)
                        flags.setFlag(71, 15, 8)

                        flags.setFlag(64, 15, 1)
                        flags.setFlag(65, 15, 2)
                        flags.setFlag(66, 15, 4)
                        flags.setFlag(67, 15, 8)

                        flags.setFlag(76, 15, 1)
                        flags.setFlag(77, 15, 2)
                        flags.setFlag(78, 15, 4)
                        flags.setFlag(79, 15, 8)

                        flags.setFlag(72, 15, 1)
                        flags.setFlag(73, 15, 2)
                        flags.setFlag(74, 15, 4)
                        flags.setFlag(75, 15, 8)

                        flags.setFlag(84, 15, 1)
                        flags.setFlag(85, 15, 2)
                        flags.setFlag(86, 15, 4)
                        flags.setFlag(87, 15, 8)

                        flags.setFlag(80, 15, 1)
                        flags.setFlag(81, 15, 2)
                        flags.setFlag(82, 15, 4)
                        flags.setFlag(83, 15, 8)
                    } else {
                        // Default case, calculate everything
                        val red = IntArray(2) { average[it].left shr 3 }
                        val green = IntArray(2) { average[it].top shr 3 }
                        val blue = IntArray(2) { average[it].right shr 3 }

                        // Signed difference of the right half's 5-bit value from the left half's;
                        // red 25 and 27 give 2.
                        val dc1 = red[1] - red[0]
                        val dc2 = green[1] - green[0]
                        val dc3 = blue[1] - blue[0]

                        val baseR: IntArray
                        val baseG: IntArray
                        val baseB: IntArray
                        // The differential layout is taken only when all three differences fit in
                        // -4..3; otherwise both halves are re-quantised to 4 bits each.
                        if (dc1 in -4 until 4 && dc2 in -4 until 4 && dc3 in -4 until 4) {
                            // Widens 5 bits back to 8 by repeating the top bits in the low end, so
                            // 25 becomes 200 | 6 = 206; these are the bases the codeword search
                            // compares against.
                            baseR = red.map { (it shl 3) or (it shr 2) }.toIntArray()
                            baseG = green.map { (it shl 3) or (it shr 2) }.toIntArray()
                            baseB = blue.map { (it shl 3) or (it shr 2) }.toIntArray()

                            // Position 89 is set only on this path, so it tells the two
                            // base-colour layouts apart.
                            flags.bits.set(89);

                            // The left half's 5-bit red goes to positions 67..71 and its
                            // difference to 64..66; green and blue repeat this at 72..79 and
                            // 80..87.
                            flags.setFlag(67, red[0], 1)
                            flags.setFlag(68, red[0], 2)
                            flags.setFlag(69, red[0], 4)
                            flags.setFlag(70, red[0], 8)
                            flags.setFlag(71, red[0], 16)

                            // Masks 1, 2 and 4 cover the low three bits of the two's-complement
                            // difference; -3 has the pattern 101 there.
                            flags.setFlag(64, dc1, 1)
                            flags.setFlag(65, dc1, 2)
                            flags.setFlag(66, dc1, 4)

                            flags.setFlag(75, green[0], 1)
                            flags.setFlag(76, green[0], 2)
                            flags.setFlag(77, green[0], 4)
                            flags.setFlag(78, green[0], 8)
                            flags.setFlag(79, green[0], 16)

                            flags.setFlag(72, dc2, 1)
                            flags.setFlag(73, dc2, 2)
                            flags.setFlag(74, dc2, 4)

                            flags.setFlag(83, blue[0], 1)
                            flags.setFlag(84, blue[0], 2)
                            flags.setFlag(85, blue[0], 4)
                            flags.setFlag(86, blue[0], 8)
                            flags.setFlag(87, blue[0], 16)

                            flags.setFlag(80, dc3, 1)
                            flags.setFlag(81, dc3, 2)
                            flags.setFlag(82, dc3, 4)
                        } else {
                            // Four-bit quantisation per half for the individual layout: 200
                            // becomes 12.
                            val red = IntArray(2) { average[it].left shr 4 }
                            val green = IntArray(2) { average[it].top shr 4 }
                            val blue = IntArray(2) { average[it].right shr 4 }

                            // Widens 4 bits to 8 by copying the nibble into both halves of the
                            // byte: 12 becomes 204.
                            baseR = red.map { it or (it shl 4) }.toIntArray()
                            baseG = green.map { it or (it shl 4) }.toIntArray()
                            baseB = blue.map { it or (it shl 4) }.toIntArray()

                            // Each half keeps its own 4-bit value per channel: left red at 68..71
                            // and right red at 64..67, with green at 72..79 and blue at 80..87 in
                            // the same pattern.
                            flags.setFlag(68, red[0], 1)
                            flags.setFlag(69, red[0], 2)
                            flags.setFlag(70, red[0], 4)
                            flags.setFlag(71, red[0], 8)

                            flags.setFlag(64, red[1], 1)
                            flags.setFlag(65, red[1], 2)
                            flags.setFlag(66, red[1], 4)
                            flags.setFlag(67, red[1], 8)

                            flags.setFlag(76, green[0], 1)
                            flags.setFlag(77, green[0], 2)
                            flags.setFlag(78, green[0], 4)
                            flags.setFlag(79, green[0], 8)

                            flags.setFlag(72, green[1], 1)
                            flags.setFlag(73, green[1], 2)
                            flags.setFlag(74, green[1], 4)
                            flags.setFlag(75, green[1], 8)

                            flags.setFlag(84, blue[0], 1)
                            flags.setFlag(85, blue[0], 2)
                            flags.setFlag(86, blue[0], 4)
                            flags.setFlag(87, blue[0], 8)

                            flags.setFlag(80, blue[1], 1)
                            flags.setFlag(81, blue[1], 2)
                            flags.setFlag(82, blue[1], 4)
                            flags.setFlag(83, blue[1], 8)
                        }

                        // Find codewords
                        val codewords = intArrayOf(-1, -1)
                        val bestErrors = intArrayOf(Int.MAX_VALUE, Int.MAX_VALUE)
                        val selectorIndices = arrayOfNulls<IntArray>(2)

                        // Each of the 8 colorModifiers rows is scored for both halves, and only
                        // entries 0..3 of a row are read.
                        for (j in 0 until 8) {
                            val codeWord = EtcTables.colorModifiers[j]

                            for (leftRight in 0 until 2) {
                                var totalError = 0
                                val pixelIndices = IntArray(8)

                                outerLoop@ for (xx in 0 until 2) {
                                    // Halves split by column, as in averageBlock: leftRight 0
                                    // covers x and x+1, leftRight 1 covers x+2 and x+3; pixels
                                    // past the right or bottom edge are not scored.
                                    val subBlockX = (leftRight shl 1) + xx + x
                                    if (subBlockX < bitmap.width) {
                                        val subBlockOffset = (leftRight shl 1) + xx

                                        for (yy in 0 until 4) {
                                            val subBlockY = yy + y

                                            if (subBlockY < bitmap.height) {
                                                // Column-major slot 0..7 within the half: leftRight
                                                // 1, xx 1, yy 2 gives (3*4+2) % 8 = 6.
                                                val c = ((subBlockOffset * 4) + yy) % 8

                                                val actualColor = bitmap.getPixel(subBlockX, subBlockY)
                                                val actualR = Color.red(actualColor)
                                                val actualG = Color.green(actualColor)
                                                val actualB = Color.blue(actualColor)

                                                var bestError = Int.MAX_VALUE
                                                var bestIndex = -1

                                                // k 0 tries entries 0 and 1 and k 1 tries entries 2
                                                // and 3, so the stored index t+step is the entry
                                                // number itself.
                                                searchLoop@ for (k in 0 until 2) {
                                                    for (step in 0 until 2) {
                                                        val index = k shl 1
                                                        val t = k shl 1
                                                        // The sign only affects the early-exit test below;
                                                        // the absolute error is the same either way.
                                                        val factor = if (k == 0) 1 else -1
                                                        val codeWordValue = codeWord[index + step]

                                                        // Each candidate is base plus modifier clamped to
                                                        // 0..255, so a sum of 260 is compared as 255.
                                                        val tR = actualR - IntMath.clamp(baseR[leftRight] + codeWordValue, 0, 255)
                                                        val tG = actualG - IntMath.clamp(baseG[leftRight] + codeWordValue, 0, 255)
                                                        val tB = actualB - IntMath.clamp(baseB[leftRight] + codeWordValue, 0, 255)

                                                        val errorR = tR * factor
                                                        val errorG = tG * factor
                                                        val errorB = tB * factor

                                                        // Error is the sum of absolute RGB differences; a
                                                        // candidate replaces the best only when strictly
                                                        // smaller, so ties keep the earlier entry.
                                                        val error = abs(errorR) + abs(errorG) + abs(errorB)
                                                        if (bestError > error) {
                                                            bestError = error
                                                            bestIndex = t + step
                                                        }

                                                        // Stop on an exact match; move to the other sign once all channel errors are negative
                                                        if (bestError == 0) break@searchLoop
                                                        if (errorR < 0 && errorG < 0 && errorB < 0) break
                                                    }
                                                }

                                                // totalError sums each scored pixel's best error;
                                                // slots of pixels outside the bitmap stay 0.
                                                totalError += bestError
                                                pixelIndices[c] = bestIndex

                                                // A half with uniform RGB is scored on its first
                                                // pixel only, and only slot 0 is filled; the
                                                // selector loop below reads slot 0 for every pixel
                                                // of such a half.
                                                if (constColor[leftRight]) break@outerLoop
                                                // Stops scoring this row once it can no longer beat
                                                // the stored best; the partly filled indices are
                                                // then dropped by the strict test below.
                                                if (bestErrors[leftRight] <= totalError) break@outerLoop
                                            }
                                        }
                                    }
                                }

                                // Strictly lower error wins, so the first row reaching a given
                                // error is kept. Every row scores below Int.MAX_VALUE, so row 0 is
                                // always stored and selectorIndices is non-null for both halves
                                // when read below.
                                if (bestErrors[leftRight] > totalError) {
                                    bestErrors[leftRight] = totalError
                                    codewords[leftRight] = j
                                    selectorIndices[leftRight] = pixelIndices
                                }
                            }
                        }

                        // Left codeword row at positions 93..95 and right at 90..92, three bits
                        // each for rows 0..7.
                        flags.setFlag(93, codewords[0], 1)
                        flags.setFlag(94, codewords[0], 2)
                        flags.setFlag(95, codewords[0], 4)

                        flags.setFlag(90, codewords[1], 1)
                        flags.setFlag(91, codewords[1], 2)
                        flags.setFlag(92, codewords[1], 4)

                        for (i in 0 until 2) {
                            val pixelIndices = selectorIndices[i]!!

                            for (xx in 0 until 2) {
                                // Tile-wide column-major index: half i and column xx give
                                // 4*(2i+xx), and yy is added on top, spanning 0..15.
                                val c = ((i shl 1) + xx) * 4
                                for (yy in 0 until 4) {
                                    val index = c + yy
                                    // index % 8 maps the tile index back to the half's slot; a
                                    // uniform-colour half reuses slot 0.
                                    val s = pixelIndices[if (constColor[i]) 0 else (index % 8)]
                                    // Same mapping as the all-black case: index 9 lands on 97,
                                    // index 2 on 106.
                                    val d = 104 - ((index shr 3) shl 3) + (index and 7)

                                    // Each selector value 0..3 is split over two positions: mask 1
                                    // at 16+d and mask 2 at d.
                                    flags.setFlag(16 + d, s, 1)
                                    flags.setFlag(d, s, 2)
                                }
                            }
                        }
                    }

                    // Calculate alpha
                    flags.setFlag(0, bottom, 1)
                    // The tile's mean alpha, 0..255, goes to positions 0..7 under masks 1..128.
                    flags.setFlag(1, bottom, 2)
                    flags.setFlag(2, bottom, 4)
                    flags.setFlag(3, bottom, 8)
                    flags.setFlag(4, bottom, 16)
                    flags.setFlag(5, bottom, 32)
                    flags.setFlag(6, bottom, 64)
                    flags.setFlag(7, bottom, 128)

                    // Best alphaModifiers row, multiplier and per-pixel indices over the whole
                    // tile.
                    var bestTableError = Int.MAX_VALUE
                    var bestTableIndex = 0
                    var bestMultiplier = 0
                    // Always assigned before use: the first scored row/multiplier pair has an
                    // error below Int.MAX_VALUE and is stored.
                    lateinit var alphaPixelIndices: IntArray

                    // Tries each of the 16 alphaModifiers rows, reading entries 0..7 of each.
                    tableLoop@ for (btmp in 0 until 16) {
                        val currentTable = EtcTables.alphaModifiers[btmp]

                        var maxA = 0
                        var minA = Int.MAX_VALUE
                        // Minimum and maximum alpha over the tile's in-bitmap pixels; they give
                        // the span the modifiers must reach from bottom.
                        for (xx in 0 until 4) {
                            val subBlockX = xx + x

                            if (subBlockX < bitmap.width) {
                                for (yy in 0 until 4) {
                                    val subBlockY = yy + y

                                    if (subBlockY < bitmap.height) {
                                        val a = Color.alpha(bitmap.getPixel(subBlockX, subBlockY))

                                        if (minA > a) {
                                            minA = a
                                        }

                                        if (maxA < a) {
                                            maxA = a
                                        }
                                    }
                                }
                            }
                        }

                        // intoVal measures how far the lowest alpha sits below bottom and outOfVal
                        // how far the highest sits above it, as signed values.
                        val intoVal = bottom - minA
                        val outOfVal = bottom - maxA
                        val intoDiv = currentTable[3]
                        val outOfDiv = currentTable[7]

                        // Integer division truncates toward zero, and the larger quotient becomes
                        // the first multiplier: quotients -2 and 6 start at 6, so 6..15 are tried.
                        val rs = maxOf(outOfVal / intoDiv, intoVal / outOfDiv)
                        // Clamping to 1..15 keeps the start inside the loop's range: 0 starts at 1
                        // and 20 starts at 15.
                        val minRs = IntMath.clamp(rs, 1, 15)

                        for (rtmp in minRs until 16) {
                            var totalBlockError = 0
                            val bestPixelIndices = IntArray(16)

                            // pixelIndex = 4*xx + yy is column-major over the whole tile, so it
                            // matches the i used when writing alpha indices below.
                            outerLoop@ for (xx in 0 until 4) {
                                val subBlockX = xx + x
                                if (subBlockX < bitmap.width) {
                                    val subBlockOffset = xx * 4

                                    for (yy in 0 until 4) {
                                        val subBlockY = yy + y

                                        if (subBlockY < bitmap.height) {
                                            val pixelIndex = subBlockOffset + yy
                                            val actualAlpha = Color.alpha(bitmap.getPixel(subBlockX, subBlockY))

                                            var bestPixelError = Int.MAX_VALUE
                                            var bestPixelIndex = -1

                                            // k 0 tries entries 0..3 and k 1 tries entries 4..7;
                                            // the sign is flipped for k 0, so realRt is candidate
                                            // minus actual there and actual minus candidate for k
                                            // 1.
                                            pixelLoop@ for (k in 0 until 2) {
                                                val subK = k * 4
                                                val k2 = if (k == 0) -1 else 1

                                                for (k3 in 0 until 4) {
                                                    val index = subK + k3
                                                    // Candidate alpha is bottom plus the entry times the
                                                    // multiplier, clamped to 0..255.
                                                    val m = bottom + (currentTable[index] * rtmp)
                                                    val realRt = (actualAlpha - IntMath.clamp(m, 0, 255)) * k2
                                                    val error = abs(realRt)

                                                    if (bestPixelError > error) {
                                                        bestPixelError = error
                                                        bestPixelIndex = index
                                                    }

                                                    if (bestPixelError == 0) break@pixelLoop
                                                    // Leaves the rest of the current group of four once
                                                    // the signed difference turns negative and moves on
                                                    // to the next group.
                                                    if (realRt < 0) break
                                                }
                                            }

                                            totalBlockError += bestPixelError
                                            bestPixelIndices[pixelIndex] = bestPixelIndex

                                            // A tile of uniform alpha is scored on its first pixel
                                            // only; the write-out below reads entry 0 for all 16
                                            // pixels in that case.
                                            if (constAlpha) break@outerLoop
                                            // Gives up on this multiplier once it cannot beat the
                                            // best so far; the partial indices are discarded by
                                            // the strict test below.
                                            if (bestTableError <= totalBlockError) break@outerLoop
                                        }
                                    }
                                }
                            }

                            // Strictly smaller error wins, so ties keep the earliest row and
                            // multiplier.
                            if (bestTableError > totalBlockError) {
                                bestTableError = totalBlockError
                                bestTableIndex = btmp
                                bestMultiplier = rtmp
                                alphaPixelIndices = bestPixelIndices
                            }

                            // A perfect fit ends the search over all rows, not just over
                            // multipliers.
                            if (bestTableError == 0) break@tableLoop
                        }
                    }

                    // Row index 0..15 at positions 8..11 and multiplier 1..15 at 12..15.
                    flags.setFlag(8, bestTableIndex, 1)
                    flags.setFlag(9, bestTableIndex, 2)
                    flags.setFlag(10, bestTableIndex, 4)
                    flags.setFlag(11, bestTableIndex, 8)

                    flags.setFlag(12, bestMultiplier, 1)
                    flags.setFlag(13, bestMultiplier, 2)
                    flags.setFlag(14, bestMultiplier, 4)
                    flags.setFlag(15, bestMultiplier, 8)

                    // Calculate alpha indices
                    for (i in 0 until 16) {
                        // With constAlpha every pixel takes entry 0, the only one filled.
                        val index = if (constAlpha) 0 else i
                        val alphaBits = alphaPixelIndices[index]

                        // Each pixel gets three positions inside 16..63 for its index 0..7, in
                        // groups that wrap inside spans of eight; pixel 2, for example, uses 31
                        // and then 16 and 17.
                        when (i) {
                            0 -> {
                                flags.setFlag(21, alphaBits, 1)
                                flags.setFlag(22, alphaBits, 2)
                                flags.setFlag(23, alphaBits, 4)
                            }
                            1 -> {
                                flags.setFlag(18, alphaBits, 1)
                                flags.setFlag(19, alphaBits, 2)
                                flags.setFlag(20, alphaBits, 4)
                            }
                            2 -> {
                                flags.setFlag(31, alphaBits, 1)
                                flags.setFlag(16, alphaBits, 2)
                                flags.setFlag(17, alphaBits, 4)
                            }
                            3 -> {
                                flags.setFlag(28, alphaBits, 1)
                                flags.setFlag(29, alphaBits, 2)
                                flags.setFlag(30, alphaBits, 4)
                            }
                            4 -> {
                                flags.setFlag(25, alphaBits, 1)
                                flags.setFlag(26, alphaBits, 2)
                                flags.setFlag(27, alphaBits, 4)
                            }
                            5 -> {
                                flags.setFlag(38, alphaBits, 1)
                                flags.setFlag(39, alphaBits, 2)
                                flags.setFlag(24, alphaBits, 4)
                            }
                            6 -> {
                                flags.setFlag(35, alphaBits, 1)
                                flags.setFlag(36, alphaBits, 2)
                                flags.setFlag(37, alphaBits, 4)
                            }
                            7 -> {
                                flags.setFlag(32, alphaBits, 1)
                                flags.setFlag(33, alphaBits, 2)
                                flags.setFlag(34, alphaBits, 4)
                            }
                            8 -> {
                                flags.setFlag(45, alphaBits, 1)
                                flags.setFlag(46, alphaBits, 2)
                                flags.setFlag(47, alphaBits, 4)
                            }
                            9 -> {
                                flags.setFlag(42, alphaBits, 1)
                                flags.setFlag(43, alphaBits, 2)
                                flags.setFlag(44, alphaBits, 4)
                            }
                            10 -> {
                                flags.setFlag(55, alphaBits, 1)
                                flags.setFlag(40, alphaBits, 2)
                                flags.setFlag(41, alphaBits, 4)
                            }
                            11 -> {
                                flags.setFlag(52, alphaBits, 1)
                                flags.setFlag(53, alphaBits, 2)
                                flags.setFlag(54, alphaBits, 4)
                            }
                            12 -> {
                                flags.setFlag(49, alphaBits, 1)
                                flags.setFlag(50, alphaBits, 2)
                                flags.setFlag(51, alphaBits, 4)
                            }
                            13 -> {
                                flags.setFlag(62, alphaBits, 1)
                                flags.setFlag(63, alphaBits, 2)
                                flags.setFlag(48, alphaBits, 4)
                            }
                            14 -> {
                                flags.setFlag(59, alphaBits, 1)
                                flags.setFlag(60, alphaBits, 2)
                                flags.setFlag(61, alphaBits, 4)
                            }
                            15 -> {
                                flags.setFlag(56, alphaBits, 1)
                                flags.setFlag(57, alphaBits, 2)
                                flags.setFlag(58, alphaBits, 4)
                            }
                        }
                    }
                }

                // Populate output with encoded bits
                flags.toBytes().copyInto(data, outputPos)
                outputPos += 16
            }
        }
        return data
    }

    /**
     * Helpers used by the property initializers above, so they must not depend on instance state.
     */
    companion object EtcHelper {
        /**
         * Rounds up to the next multiple of 4 by adding 3 and clearing the low two bits: 10
         * becomes 12, 12 stays 12, and 0 stays 0.
         */
        fun alignToFour(v: Int) = (v + 3) and 3.inv()

        /**
         * Accepts only ARGB_8888 and throws a RuntimeException naming the config for any other.
         */
        fun checkPixelFormat(bitmap: Bitmap) {
            when (bitmap.config) {
                Bitmap.Config.ARGB_8888 -> Unit
                else -> throw RuntimeException("Unsupported bitmap pixel type: " + bitmap.config.name)
            }
        }

        /**
         * The result is used as a shift count, so 4 yields 16 bytes per tile; 0 would yield 1.
         */
        fun bitsPerPixel(bitmap: Bitmap) = when (bitmap.config) {
            Bitmap.Config.ARGB_8888 -> 4
            else -> 0
        }

        /**
         * default_alpha selects the half, shifting the start column by 2*default_alpha. It returns
         * Bounds of red, green, blue and alpha, which encode reads as left, top, right and bottom,
         * plus flags for uniform RGB and uniform alpha.
         */
        fun averageBlock(default_x_origin: Int, default_y_origin: Int, default_alpha: Int, bitmap: Bitmap): Triple<Bounds, Boolean, Boolean> {
            var default_pixel_count = 0.0f
            var default_a = 0.0f
            var default_r = 0.0f
            var default_g = 0.0f
            var default_b = 0.0f
            var default_alpha_factor_sum = 0.0f

            var default_is_first_pixel_set = false

            var default_constant_color = true
            var default_a_is_const = true

            var default_first_pixel_r = 0
            var default_first_pixel_g = 0
            var default_first_pixel_b = 0
            var default_first_pixel_a = 0

            for (xx in 0 until 2) {
                // Columns past the right edge and rows past the bottom are skipped, so a half at
                // the edge averages only the pixels that exist.
                val default_x_orig = default_x_origin + xx + (2 * default_alpha)

                if (default_x_orig < bitmap.width) {
                    for (yy in 0 until 4) {
                        val default_y_orig = default_y_origin + yy

                        if (default_y_orig < bitmap.height) {
                            val actualColor = bitmap.getPixel(default_x_orig, default_y_orig)
                            val actualR = Color.red(actualColor)
                            val actualG = Color.green(actualColor)
                            val actualB = Color.blue(actualColor)
                            val actualA = Color.alpha(actualColor)

                            // The first in-bitmap pixel is the reference for both uniformity
                            // checks.
                            if (!default_is_first_pixel_set) {
                                default_first_pixel_r = actualR
                                default_first_pixel_g = actualG
                                default_first_pixel_b = actualB
                                default_first_pixel_a = actualA
                                default_is_first_pixel_set = true
                            }

                            // Once a mismatch clears a flag, later pixels are no longer compared.
                            if (default_constant_color) {
                                val equal =
                                    (default_first_pixel_r == actualR) &&
                                        (default_first_pixel_g == actualG) &&
                                        (default_first_pixel_b == actualB)

                                if (!equal) {
                                    default_constant_color = false
                                }
                            }

                            if (default_a_is_const) {
                                if (default_first_pixel_a != actualA) {
                                    default_a_is_const = false
                                }
                            }

                            // Colour is weighted by alpha/255, so transparent pixels count less;
                            // alpha itself is averaged without weights.
                            val a = actualA.toFloat()
                            val alpha_factor = a / 255.0f

                            default_alpha_factor_sum += alpha_factor

                            default_a += a

                            default_pixel_count += 1.0f

                            default_b += alpha_factor * actualB
                            default_g += alpha_factor * actualG
                            default_r += alpha_factor * actualR
                        }
                    }
                }
            }

            // No pixels fell inside the bitmap: all four values are 0 and both uniformity flags
            // are true.
            if (default_pixel_count < 0.001f) {
                return Triple(Bounds(0, 0, 0, 0), true, true)
            }

            // Weighted mean, rounded half to even by rint: red 200 at alpha 255 and red 100 at
            // alpha 51 give 220 / 1.2 = 183.3, which becomes 183. If every pixel has alpha 0, this
            // is 0/0 = NaN, and Kotlin's toInt turns NaN into 0.
            val new_r = Math.rint((default_r / default_alpha_factor_sum).toDouble()).toFloat().toInt()
            val new_g = Math.rint((default_g / default_alpha_factor_sum).toDouble()).toFloat().toInt()
            val new_b = Math.rint((default_b / default_alpha_factor_sum).toDouble()).toFloat().toInt()
            // Plain mean over in-bitmap pixels: alphas 255 and 51 give 153.
            val new_a = Math.rint((default_a / default_pixel_count).toDouble()).toFloat().toInt()

            return Triple(Bounds(new_r, new_g, new_b, new_a), default_constant_color, default_a_is_const)
        }

        /**
         * Computes the same size as data for ARGB_8888 without encoding; any other config throws
         * the same RuntimeException as checkPixelFormat.
         */
        fun encodedSize(source: Bitmap): Int {
            val width = source.width
            val height = source.height
            val channels = bitsPerPixel(source)
            when (channels) {
                4 -> Unit
                else -> throw RuntimeException("Unsupported bitmap pixel type: " + source.config.name)
            }
            val blockWidth = alignToFour(width) shr 2
            val blockHeight = alignToFour(height) shr 2
            // A 5x5 bitmap gives 2x2 tiles of 16 bytes, so 64 bytes.
            return blockWidth * blockHeight * (1 shl channels)
        }
    }
}
