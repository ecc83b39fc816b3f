/*
 * Writes a title and menu list straight into the injected menu template data; the view model keeps
 * no copy of them.
 */
package app.drive

import app.nearby.SelectMenuData
import app.template.SelectMenuTemplateData

class MenuViewModel(val templateData: SelectMenuTemplateData) : BaseViewModel() {

    fun setMenuList(menuList: List<SelectMenuData>) {
        this.templateData.menuList = menuList
    }

    fun setTitle(title: String) {
        this.templateData.title = title
    }
}
