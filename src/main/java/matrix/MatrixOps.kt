package matrix

/**
 * Operations on [Matrix2]. Each writes its result into the last argument, which must already have
 * the result's shape and must not be one of the inputs.
 */
object MatrixOps {

    /** c = a * b */
    fun mult(a: Matrix2, b: Matrix2, c: Matrix2) {
        require(a.numCols == b.numRows && c.numRows == a.numRows && c.numCols == b.numCols) { "Shape mismatch" }
        for (i in 0 until a.numRows) for (j in 0 until b.numCols) {
            var sum = 0.0
            for (k in 0 until a.numCols) sum += a[i, k] * b[k, j]
            c[i, j] = sum
        }
    }

    /** c = aᵀ * b */
    fun multTransA(a: Matrix2, b: Matrix2, c: Matrix2) {
        require(a.numRows == b.numRows && c.numRows == a.numCols && c.numCols == b.numCols) { "Shape mismatch" }
        for (i in 0 until a.numCols) for (j in 0 until b.numCols) {
            var sum = 0.0
            for (k in 0 until a.numRows) sum += a[k, i] * b[k, j]
            c[i, j] = sum
        }
    }

    /** c = a * bᵀ */
    fun multTransB(a: Matrix2, b: Matrix2, c: Matrix2) {
        require(a.numCols == b.numCols && c.numRows == a.numRows && c.numCols == b.numRows) { "Shape mismatch" }
        for (i in 0 until a.numRows) for (j in 0 until b.numRows) {
            var sum = 0.0
            for (k in 0 until a.numCols) sum += a[i, k] * b[j, k]
            c[i, j] = sum
        }
    }

    /** a = a + b */
    fun addEquals(a: Matrix2, b: Matrix2) {
        for (i in a.data.indices) a.data[i] += b.data[i]
    }

    /** a = a - b */
    fun subtractEquals(a: Matrix2, b: Matrix2) {
        for (i in a.data.indices) a.data[i] -= b.data[i]
    }

    /** c = a - b; c may be a or b. */
    fun subtract(a: Matrix2, b: Matrix2, c: Matrix2) {
        for (i in c.data.indices) c.data[i] = a.data[i] - b.data[i]
    }

    /** inv = a⁻¹ for a 2x2 matrix. Returns false when a is singular. */
    fun inverse2x2(a: Matrix2, inv: Matrix2): Boolean {
        val det = a[0, 0] * a[1, 1] - a[0, 1] * a[1, 0]
        if (det == 0.0) return false
        inv[0, 0] = a[1, 1] / det
        inv[0, 1] = -a[0, 1] / det
        inv[1, 0] = -a[1, 0] / det
        inv[1, 1] = a[0, 0] / det
        return true
    }

    /** inv = a⁻¹ for a 4x4 matrix, by Gauss-Jordan elimination. Returns false when a is singular. */
    fun invert4x4(a: Matrix2, inv: Matrix2): Boolean {
        val n = 4
        val m = Array(n) { r -> DoubleArray(2 * n) { c -> if (c < n) a[r, c] else if (c - n == r) 1.0 else 0.0 } }
        for (col in 0 until n) {
            val pivot = (col until n).maxByOrNull { Math.abs(m[it][col]) }!!
            if (m[pivot][col] == 0.0) return false
            val tmp = m[col]; m[col] = m[pivot]; m[pivot] = tmp
            val p = m[col][col]
            for (c in 0 until 2 * n) m[col][c] /= p
            for (r in 0 until n) if (r != col) {
                val f = m[r][col]
                if (f != 0.0) for (c in 0 until 2 * n) m[r][c] -= f * m[col][c]
            }
        }
        for (r in 0 until n) for (c in 0 until n) inv[r, c] = m[r][c + n]
        return true
    }
}
