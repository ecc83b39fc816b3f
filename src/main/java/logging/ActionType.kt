package logging

enum class ActionType {
    CLICK, VIEW_IMPRESSION
}
