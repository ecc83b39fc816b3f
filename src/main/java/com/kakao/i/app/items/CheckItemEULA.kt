/*
 * Binds one sign-in term as a checkbox row. The label is the term title plus a required or
 * optional marker. The box starts from the model's checked flag, and later toggles go to the
 * caller's lambda. An arrow opens the term's detail screen unless the term's format is "none".
 */
package com.kakao.i.app.items

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.app.SdkEULADetailActivity
import com.kakao.i.app.SdkSignInActivity
import com.kakao.i.databinding.TeltevioSdkListItemCheckboxLeftBinding

class CheckItemEULA(
    private val termModel: SdkSignInActivity.TermModel,
    private val onCheckedChangeListener: (buttonView: CompoundButton, isChecked: Boolean) -> Unit
) : KKAdapter.ViewInjector {

    override fun layoutId() = R.layout.teltevio_sdk_list_item_checkbox_left
    override fun inject(viewHolder: KKAdapter.VH) {
        val b = TeltevioSdkListItemCheckboxLeftBinding.bind(viewHolder.itemView)
        val context = b.root.context
        b.checkView.text = String.format("%s %s",
            termModel.term.title,
            context.getString(if (termModel.term.required) R.string.teltevio_sdk_clause_required else R.string.teltevio_sdk_clause_optional)
        )
        // The state is set before this bind's listener is attached, so setting the initial value
        // does not call the lambda passed to this item.
        b.checkView.isChecked = termModel.isChecked
        b.checkView.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onCheckedChangeListener(buttonView, isChecked)
        }
        // For "none" the arrow is INVISIBLE, not GONE, so it still takes space and labels stay
        // aligned with rows that have an arrow.
        if (termModel.term.format == "none") {
            b.arrowButton.visibility = View.INVISIBLE
        } else {
            b.arrowButton.visibility = View.VISIBLE
            b.arrowButton.setOnClickListener {
                openEulaDetail(context, this, it)
            }
        }
    }

    private fun openEulaDetail(context: Context, checkItemEULA: CheckItemEULA, view: View) {
        // The detail screen receives only the term id from the item's model.
        context.startActivity(SdkEULADetailActivity.newIntent(context, checkItemEULA.termModel.term.id))
    }
}
