package app.pointer

import androidx.compose.ui.input.pointer.PointerIcon

// 1008 is the platform's text-cursor pointer type
val textPointerIcon =
    PointerIcon(1008)
