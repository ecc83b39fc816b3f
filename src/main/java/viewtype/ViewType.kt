package viewtype

/**
 * Where a vertical's page is opened from, handed to VerticalPlugin.moveVerticalPage; each kind
 * carries the page url the vertical is to show (null: the vertical's own main page).
 * The plugins name the same five kinds in their own words: each kind also stands under one name of
 * each plugin's set (the interfaces below), so every kind that the app creates reaches each plugin's
 * branch for a page with a url.
 */
sealed class ViewType {
    data class UrlViewType(override val url: String?) : ViewType(), UrlView, Banner
    data class CatalogTarget(override val url: String?) : ViewType(), WebPage, UrlEntry, Menu
    data class ServiceTarget(override val url: String?) : ViewType(), UrlLink, Shortcut
    data class BookingViewType(val bookingId: String, override val url: String? = null, val verticalCode: String? = null) :
        ViewType(), WebLink, UrlScreen, Card
    data class OtherTarget(override val url: String?) : ViewType(), PageTarget, UrlPage, Notice

    sealed interface PageTarget { val url: String? }
    sealed interface WebPage { val url: String? }
    sealed interface WebLink { val url: String? }
    sealed interface UrlPage { val url: String? }
    sealed interface UrlLink { val url: String? }
    sealed interface UrlView { val url: String? }
    sealed interface UrlEntry { val url: String? }
    sealed interface UrlScreen { val url: String? }
    sealed interface Banner { val url: String? }
    sealed interface Card { val url: String? }
    sealed interface Menu { val url: String? }
    sealed interface Notice { val url: String? }
    sealed interface Shortcut { val url: String? }
}
