/*
 * Models how a service vertical is opened, by web URL, base URL, link or external URL;
 * NoDefineVertical fixes its code to NO_DEFINE.
 */
package app.carservice.vertical

/**
 * The private constructor lets only the nested subclasses extend it.
 */
sealed class VerticalService private constructor(val verticalCode: String) {

    class WebVertical(verticalCode: String, val url: String) : VerticalService(verticalCode)
    class BaseUrlVertical(verticalCode: String, val baseUrl: String?) : VerticalService(verticalCode)
    class LinkVertical(verticalCode: String, val url: String) : VerticalService(verticalCode)
    class ExternalVertical(verticalCode: String, val url: String) : VerticalService(verticalCode)
    object NoDefineVertical : VerticalService("NO_DEFINE")
}
