package app.source

/** Similar to a [SourceLocation] but it can have null fields. */
private class PartialSourceLocation(
        val lineNumber: Int?,
        val offset: Int?,
        val length: Int?
)
