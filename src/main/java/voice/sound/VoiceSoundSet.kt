/*
 * Supplies voice clip bytes from two sources: seven bundled raw resources for codes 0 to 6, and an
 * id table parsed from the given byte array for all other codes. The init block runs before
 * cachedSounds is initialized, because Kotlin runs initializers in declaration order. Table
 * lookups try the exact code first, then the code modulo 10000. Both lookup methods return null
 * rather than an empty list.
 */
package voice.sound

import app.car3.AppContextHolder
import com.brisavik.navi.R
import app.download2.ByteReader

class VoiceSoundSet(
    aData: ByteArray,
    val genderType: GenderType, // 0이면 여자, 1이면 남자
    val langType: LangType // 0이면 한국어, 1이면 영어
) {
    /**
     * Holds the table clips keyed by id. It is set once by parseTable as a read-only copy.
     */
    lateinit var datas: Map<Int, ByteArray>

    init {
        parseTable(aData)
    }

    /**
     * Index i holds clip snd_i, or null if loading failed. Lookups retry missing or empty entries
     * and store the result back.
     */
    private val cachedSounds: ArrayList<ByteArray?> = arrayListOf(
        loadRawResource(0),
        loadRawResource(1),
        loadRawResource(2),
        loadRawResource(3),
        loadRawResource(4),
        loadRawResource(5),
        loadRawResource(6),
    )

    /**
     * Any index above 5, and any negative index, maps to snd_6. Any read failure returns null
     * instead of throwing.
     */
    private fun loadRawResource(i: Int): ByteArray? {
        return try {
            val doca = when (i) {
                0 -> R.raw.snd_0
                1 -> R.raw.snd_1
                2 -> R.raw.snd_2
                3 -> R.raw.snd_3
                4 -> R.raw.snd_4
                5 -> R.raw.snd_5
                else -> R.raw.snd_6
            }
            val inputStream = AppContextHolder.appContext.resources.openRawResource(doca)
            inputStream.use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
    }

    internal fun release() {
        cachedSounds.clear()
    }

    internal fun sndDataWithCode(aCode: Int): List<ByteArray>? {
        var result: MutableList<ByteArray>? = mutableListOf()

        when (aCode) {
            0, 1, 2, 3, 4, 5, 6 -> {
                // 필요한 리소스만 로드하여 결과 목록에 추가
                var data = if (cachedSounds[aCode]?.isNotEmpty() == true) cachedSounds[aCode] else loadRawResource(aCode)
                if (data != null) {
                    cachedSounds[aCode] = data
                    result?.add(data)
                }
            }

            else -> {
                if (datas.isNotEmpty()) {
                    // Example: if code 30012 is missing, the lookup falls back to id 12, since
                    // 30012 % 10000 is 12.
                    val data = datas[aCode] ?: datas[aCode % 10000]
                    if (data != null) {
                        result?.add(data)
                    }
                }
            }

        }
        return if (result?.isNotEmpty() == true) result.toList()
        else null
    }


    /**
     * Builds one clip sequence from mixed items. An Int is looked up as in sndDataWithCode, a
     * ByteArray is added as given, and any other type is ignored. A missing table clip or an empty
     * ByteArray discards the whole result as null, while a bundled clip that fails to load is only
     * skipped.
     */
    internal fun sndDataWithList(aList: List<Any>): List<ByteArray>? {
        var result: MutableList<ByteArray>? = mutableListOf()

        for (i in aList) {
            when (i) {
                is Int -> {
                    if (i in 0..6) {
                        // 필요한 리소스를 개별적으로 로드
                        val data = if (cachedSounds[i]?.isNotEmpty() == true) cachedSounds[i] else loadRawResource(i)
                        if (data != null) {
                            cachedSounds[i] = data
                            result?.add(data)
                        }
                    } else {
                        val data = datas[i] ?: datas[i % 10000]
                        if (data != null) {
                            result?.add(data)
                        } else if (i % 10000 != 800) {
                            result = null
                            break
                        }
                    }
                }

                is ByteArray -> {
                    if (i.isNotEmpty()) {
                        result?.add(i)
                    } else {
                        result = null
                        break
                    }
                }
            }
        }
        return if (result?.isNotEmpty() == true) result.toList()
        else null
    }


    /**
     * Layout read through ByteReader: a short count, then for each entry a short id, an int offset
     * and an int length, then each entry's bytes read from its absolute offset. When an id
     * repeats, the last entry's bytes win.
     */
    private fun parseTable(bs: ByteArray) {
        val reader = ByteReader(bs)
        val map: MutableMap<Int, ByteArray> = mutableMapOf()

        // Start reading values
        val numberOfValues = reader.readShort()
        val valueIds = IntArray(numberOfValues.toInt())
        val valueOffsets = IntArray(numberOfValues.toInt())
        val valueLengths = IntArray(numberOfValues.toInt())

        for (i in 0 until numberOfValues) {
            valueIds[i] = reader.readShort().toInt()
            valueOffsets[i] = reader.readInt()
            valueLengths[i] = reader.readInt()
        }

        for (i in 0 until numberOfValues) {
            reader.position = valueOffsets[i]
            val valueData: ByteArray = reader.readBytes(valueLengths[i])
            map[valueIds[i]] = valueData
        }

        datas = map.toMap()
    }
}
