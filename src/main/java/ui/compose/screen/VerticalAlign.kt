package ui.compose.screen

// 세로 위치 지정
enum class VerticalAlign {  TOP, CENTER }
