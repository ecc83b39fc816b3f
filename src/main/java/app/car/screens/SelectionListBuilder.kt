/*
 * Builds a list template from SelectTemplateData in one of two modes, chosen by selectIndex. A
 * value of -1 gives plain rows, each reporting its own index when clicked. Any other value gives a
 * selectable list with that row preselected. Both modes report through onClickItem, which is read
 * when the event fires.
 */
package app.car.screens

import androidx.car.app.CarContext
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import app.template.SelectTemplateData
import app.jalvalin.throttleTime

/**
 * 선택 목록을 구성하는 빌더클래스.
 *
 * @param carContext car context
 */
class SelectionListBuilder(private val carContext: CarContext) : TemplateBuilder {
    /**
     * Must be set with setTemplateData before build(), which reads it.
     */
    private lateinit var templateData: SelectTemplateData
    private lateinit var onClickItem: (Int) -> Unit

    override fun build(): Template {
        val builder =
            ListTemplate.Builder().setHeaderAction(Action.BACK).setTitle(templateData.title ?: "")

        builder.setSingleList(
            createItemList()
        )
        return builder.build()
    }

    // setter method

    fun setOnClickItem(onClick: (Int) -> Unit) {
        // Row clicks and list selections both go through this throttleTime wrapper.
        onClickItem = throttleTime(action = { index: Int -> onClick(index) })
    }

    fun setTemplateData(data: SelectTemplateData) = apply {
        templateData = data
    }


    // private methods
    private fun createItemList(): ItemList {
        val selectIndex = templateData.selectIndex
        // Example: selectIndex 2 gives a selectable list with the third row preselected, while -1
        // makes every row individually clickable.
        val isSelectedList = selectIndex != -1

        return ItemList.Builder().apply {
            // A null selectList yields a list with no rows.
            templateData.selectList?.forEachIndexed { index, name ->
                addItem(createRow(index, name, isSelectedList))
            }

            if (isSelectedList) {
                setOnSelectedListener {
                    notifyItemSelected(this@SelectionListBuilder, it)
                }

                setSelectedIndex(templateData.selectIndex)
            }
        }.build()
    }

    private fun createRow(index: Int, title: String, isSelectedList: Boolean): Row {
        return Row.Builder().apply {
            setTitle(title)

            // Row click listeners are attached only in plain mode; in selectable mode the list's
            // selection listener handles taps.
            if (!isSelectedList) {
                setOnClickListener {
                    notifyItemClicked(this@SelectionListBuilder, index)
                }
            }

        }.build()
    }

    private fun notifyItemClicked(builder: SelectionListBuilder, index: Int) = builder.onClickItem(index)
    private fun notifyItemSelected(builder: SelectionListBuilder, index: Int) = builder.onClickItem(index)
}
