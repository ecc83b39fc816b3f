/*
 * Builds a car ListTemplate of selectable menu rows, with a back header action, from a
 * SelectMenuTemplateData. setTemplateData and setOnClickMenu must both run before build, because
 * both backing fields are lateinit and are read while building. Each row's click passes its
 * zero-based index in menuList to the callback.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import app.jalvalin.throttleTime
import app.template.SelectMenuTemplateData

class MenuTemplateBuilder(private val carContext: CarContext) : TemplateBuilder {
    /**
     * Replaced as a whole by setTemplateData. build reads it fresh on each call, so new data
     * followed by a rebuild gives the new rows.
     */
    private lateinit var templateModel: SelectMenuTemplateData
    private lateinit var onClickMenu: (Int) -> Unit

    /**
     * Each row captures its own position, so tapping the third item reports 2. A null subtitle
     * adds no text line.
     */
    private fun buildRow(position: Int, title: String, subTitle: String?): Row {
        return Row.Builder()
            .setTitle(title)
            .apply {
                subTitle?.let { addText(it) }
            }
            .setBrowsable(true)
            .setOnClickListener { onClickMenu(position) }
            .build()
    }

    private fun buildItemList(): ItemList {
        val itemListBuilder = ItemList.Builder().apply {
            templateModel.menuList?.forEachIndexed { index, item ->
                addItem(buildRow(index, item.title, item.subTitle))
            }
        }
        return itemListBuilder.build()
    }

    override fun build(): Template {
        return ListTemplate.Builder().apply {
            setHeaderAction(Action.BACK)
            // A null title becomes an empty string rather than being left unset.
            setTitle(templateModel.title ?: "")
            // With a null menuList no list is set and the template shows the loading state
            // instead. An empty list still sets an empty ItemList.
            if (templateModel.menuList != null) {
                setSingleList(buildItemList())
            }
            setLoading(templateModel.menuList == null)
        }.build()
    }

    fun setOnClickMenu(onClick: (Int) -> Unit) {
        // Rows call throttleTime's wrapper and never onClick directly.
        onClickMenu = throttleTime<Int> { onClick(it) }
    }

    fun setTemplateData(model: SelectMenuTemplateData): MenuTemplateBuilder {
        templateModel = model
        return this
    }
}
