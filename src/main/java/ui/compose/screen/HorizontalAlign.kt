package ui.compose.screen

// 가로 위치 지정
enum class HorizontalAlign { START, CENTER }
