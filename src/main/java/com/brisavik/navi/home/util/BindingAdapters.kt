package com.brisavik.navi.home.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** The binding adapters that the generated bindings call as BindingAdapters.*; they hand on to ViewExtensions. */
object BindingAdapters {
    @JvmStatic
    fun imageRes(view: ImageView, res: Int) = view.imageRes(res)

    @JvmStatic
    fun moreSetText(view: TextView, text: String?) = view.moreSetText(text)

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
}
