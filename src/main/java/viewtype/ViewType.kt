package viewtype

/**
 * Where a vertical's page is opened from, handed to VerticalPlugin.moveVerticalPage; each kind
 * carries the page url the vertical is to show (null: the vertical's own main page).
 */
sealed class ViewType {
    data class UrlViewType(val url: String?) : ViewType()
    data class CatalogTarget(val url: String?) : ViewType()
    data class ServiceTarget(val url: String?) : ViewType()
    data class BookingViewType(val bookingId: String, val url: String? = null, val verticalCode: String? = null) : ViewType()
    data class OtherTarget(val url: String?) : ViewType()
    data class PageTarget(val url: String?) : ViewType()
    data class WebPage(val url: String?) : ViewType()
    data class WebLink(val url: String?) : ViewType()
    data class UrlPage(val url: String?) : ViewType()
    data class UrlLink(val url: String?) : ViewType()
    data class UrlView(val url: String?) : ViewType()
    data class UrlEntry(val url: String?) : ViewType()
    data class UrlScreen(val url: String?) : ViewType()
    data class Banner(val url: String?) : ViewType()
    data class Card(val url: String?) : ViewType()
    data class Menu(val url: String?) : ViewType()
    data class Notice(val url: String?) : ViewType()
    data class Shortcut(val url: String?) : ViewType()
}
