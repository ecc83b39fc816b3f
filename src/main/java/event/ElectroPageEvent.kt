package event

/** Posted on the electro event bus to have the named electro page reload its data. */
data class ElectroPageEvent(val page: Page) {
    enum class Page { REPORT_LIST }
}
