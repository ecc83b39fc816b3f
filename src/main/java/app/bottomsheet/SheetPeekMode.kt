package app.bottomsheet

private enum class SheetPeekMode {
    PEEK, CONTENT
}
