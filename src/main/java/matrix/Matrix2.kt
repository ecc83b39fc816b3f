package matrix

/**
 * A dense matrix of doubles, stored row after row.
 */
class Matrix2(val numRows: Int, val numCols: Int) {
    val data = DoubleArray(numRows * numCols)

    /** A column vector of the given values. */
    constructor(column: DoubleArray) : this(column.size, 1) {
        column.copyInto(data)
    }

    /** A matrix of the given rows, which all have the same length. */
    constructor(rows: Array<DoubleArray>) : this(rows.size, if (rows.isEmpty()) 0 else rows[0].size) {
        rows.forEachIndexed { r, row -> row.copyInto(data, r * numCols) }
    }

    operator fun get(row: Int, col: Int): Double = data[row * numCols + col]

    operator fun set(row: Int, col: Int, value: Double) {
        data[row * numCols + col] = value
    }

    /** Copies the values of a matrix of the same shape. */
    fun set(other: Matrix2) {
        require(other.numRows == numRows && other.numCols == numCols) { "Shape mismatch" }
        other.data.copyInto(data)
    }
}
