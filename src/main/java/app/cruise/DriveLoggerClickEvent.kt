/*
 * Defines the shape of a click analytics event. Each subtype supplies a page, an action, three
 * optional layers, optional copy text and two maps, and toString prints all of them.
 */
package app.cruise

sealed class DriveLoggerClickEvent {
    override fun toString(): String {
        return "DriveLoggerClickEvent(pageView=$pageView, action=$action, layer1=$layer1, layer2=$layer2, layer3=$layer3, copy=$copy, props=$props, eventMeta=$eventMeta)"
    }

    abstract val pageView: String

    abstract val action: String

    abstract val layer1: String?

    abstract val layer2: String?

    abstract val layer3: String?

    abstract val copy: String?

    abstract val props: Map<String, String>

    abstract val eventMeta: Map<String, Any>
}
