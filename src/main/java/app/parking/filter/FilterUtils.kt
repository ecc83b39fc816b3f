package app.parking.filter

import app.parking.filter.FilterState2.Filter.TypeOption

/** The pass type chosen in a filter's type list: the first selected entry, or null. */
object FilterUtils {
    fun getSelectedItem(typeList: List<TypeOption>): TypeOption? = typeList.firstOrNull { it.isSelected }
}

fun getSelectedItem(typeList: List<TypeOption>): TypeOption? = FilterUtils.getSelectedItem(typeList)

@JvmName("getSelectedItemOf")
fun List<TypeOption>.getSelectedItem(): TypeOption? = FilterUtils.getSelectedItem(this)
