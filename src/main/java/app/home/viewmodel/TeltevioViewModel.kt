package app.home.viewmodel

/**
 * The voice-assistant screens' name for the search bar's view model.
 */
typealias TeltevioViewModel = SearchBarViewModel
