package app.drive

import app.template.SelectTemplateData

class SelectViewModel(val templateData: SelectTemplateData) : BaseViewModel() {

    /**
     * The index is stored as given and is not checked against selectList.
     */
    fun setSelectIndex(index: Int) {
        this.templateData.selectIndex = index
    }

    fun setSelectList(list: List<String>) {
        this.templateData.selectList = list
    }

    fun setTitle(title: String) {
        this.templateData.title = title
    }
}
