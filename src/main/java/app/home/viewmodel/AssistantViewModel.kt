package app.home.viewmodel

/**
 * The search screens' name for the voice-assistant button's view model.
 */
typealias AssistantViewModel = SearchBarViewModel
