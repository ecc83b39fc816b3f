package home.trend.content

/**
 * Scale step
 * @property value step value
 * @property displayValue label content
 */
data class Step(
    val value: Float,
    val displayValue: String,
)
