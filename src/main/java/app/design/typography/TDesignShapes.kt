/*
 * Builds one Material Shapes set with rounded corners of 4, 8 and 16 dp for small, medium and
 * large, and exposes it through two objects. TDesignTheme passes this same top-level instance to
 * MaterialTheme.
 */
package app.design.typography

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes

/**
 * 设计系统 shapes
 */
val tDesignShape = Shapes(
    small = RoundedCornerShape(
        topStart = androidx.compose.ui.unit.Dp(4f),
        topEnd = androidx.compose.ui.unit.Dp(4f),
        bottomEnd = androidx.compose.ui.unit.Dp(4f),
        bottomStart = androidx.compose.ui.unit.Dp(4f)
    ),
    medium = RoundedCornerShape(
        topStart = androidx.compose.ui.unit.Dp(8f),
        topEnd = androidx.compose.ui.unit.Dp(8f),
        bottomEnd = androidx.compose.ui.unit.Dp(8f),
        bottomStart = androidx.compose.ui.unit.Dp(8f)
    ),
    large = RoundedCornerShape(
        topStart = androidx.compose.ui.unit.Dp(16f),
        topEnd = androidx.compose.ui.unit.Dp(16f),
        bottomEnd = androidx.compose.ui.unit.Dp(16f),
        bottomStart = androidx.compose.ui.unit.Dp(16f)
    )
)

/**
 * The shapes above, for callers that reach them through TDesignShapes.
 */
object TDesignShapes {
    val tDesignShape get() = app.design.typography.tDesignShape
}

/**
 * The small, medium and large shapes of the design system.
 */
object TDesignShape {
    /**
     * Each getter reads the top-level tDesignShape on every access, so it returns that set's own
     * shape objects.
     */
    val small get() = tDesignShape.small
    val medium get() = tDesignShape.medium
    val large get() = tDesignShape.large
}
