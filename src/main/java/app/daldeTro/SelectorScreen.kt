/*
 * Lists the screens the selector can show. FormFail carries the loaded group list along with the
 * form error.
 */
package app.daldeTro

sealed interface SelectorScreen {
    object EmptyScreen : SelectorScreen
    data class GroupFail(val error: Throwable) : SelectorScreen
    data class Groups(val groups: GroupListInfo) : SelectorScreen
    data class FormFail(val error: Throwable, val groups: GroupListInfo) : SelectorScreen
    data class Form(val form: DaldeTroForm) : SelectorScreen
}
