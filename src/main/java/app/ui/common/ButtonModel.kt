/*
 * Pairs a button label with its PushAlert link, and toString prints it as Button(...).
 */
package app.ui.common

data class ButtonModel(val text: String, val link: PushAlert) {

    override fun toString(): String {
        return "Button(text=$text, link=$link)"
    }
}
