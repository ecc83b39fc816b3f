package app.util6

import kotlin.math.pow

object MurmurHasher {

    /**
     * Основная функция для получения хеш-кода, алгоритма Murmur3HashFunction, версия x86 32-битная
     * @param data любая строка, например: контакт телефон или адрес электронной почты
     * @return хеш-код для Numeric-интерпретации
     */
    fun hash(data: String): Int {

        // Hashes the whole string with seed 1; changing the seed changes every stored result.
        return Murmur3.murmurhash3_x86_32(data, 0, data.length, 1)
    }

    /**
     * Переводит хеш-код, взятый как беззнаковое число, в число из digit десятичных разрядов,
     * пропорциональное хеш-коду.
     * @param hashCode хеш-код, который получаем через Murmur
     * @param digit разрядность результата, от 1 до 9
     * @return числовая интерпретация хеш-кода hashCode
     */

    fun convertToDecimal(hashCode: Int, digit: Int): Int {
        if (digit < 1) throw IllegalArgumentException("digit must be positive")
        // Nine digits keep results below 10^9, which fits in Int.
        if (digit > 9) throw IllegalArgumentException("digit can not greater then 10")

        // The mask turns -1 into 4294967295. Dividing by 2^32 gives [0, 1), so digit 2 yields
        // 0..99.
        return ((hashCode.toLong() and MAX_INT) / UINT_RANGE * 10.0.pow(digit)).toInt()
    }

    private const val MAX_INT = (1L shl 32) - 1L // 2^32 - 1 - уменьшающий эффект знакового разряда
    private val UINT_RANGE = 2.0.pow(32)

}
