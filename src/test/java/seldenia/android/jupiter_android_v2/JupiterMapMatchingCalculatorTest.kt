package seldenia.android.jupiter_android_v2

import org.junit.Assert.assertEquals
import org.junit.Test

class JupiterMapMatchingCalculatorTest {

    @Test
    fun theTrackedUnitModeReturnsTheVelocityScaleOfThePointItSnapsTo() {
        val calculator = JupiterMapMatchingCalculator()
        // Three points on one line, each with its own scale; all lie within 20 of (1, 0).
        calculator.setPathPointInfo(
            arrayListOf(1f, 1f, 1f),
            arrayListOf(arrayListOf(0f), arrayListOf(0f), arrayListOf(0f)),
            arrayListOf(arrayOf(0f, 0f), arrayOf(5f, 0f), arrayOf(12f, 0f)),
            arrayListOf(1.5f, 2f, 3f),
            true,
            "B_1F"
        )

        // The tracked unit stands on (0, 0), so the first point wins over the farther two.
        val result = calculator.mapMatching("B", "1F", 1f, 0f, 0f, 1, 0f, 0f, true, 0)

        assertEquals(true, result.success)
        assertEquals(0f, result.x)
        assertEquals(1.5f, result.velocityScale)
    }
}
