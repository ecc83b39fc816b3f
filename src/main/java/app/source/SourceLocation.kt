/*
 * An immutable source position where only sourceFile may be null, unlike PartialSourceLocation.
 */
package app.source

data class SourceLocation(
        val lineNumber: Int,
        val offset: Int,
        val length: Int,
        val sourceFile: String?,
        val packageHash: Int
)
