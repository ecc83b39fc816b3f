package app.route.events

data class CheckDeepLinkLogin(val isNotLoginFromDeepLinkScheme: Boolean) : HomeEvent, Event2
