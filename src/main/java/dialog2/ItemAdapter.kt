/*
 * Shows dialog item strings, one inflated TextView row each, with the app font applied.
 */
package dialog2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.res2.LayoutIds
import app.util4.ViewUtils

internal class ItemAdapter(context: Context, items: Array<String>) :
    ArrayAdapter<CharSequence?>(context, 0, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view= convertView
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(LayoutIds.kn_dialog_list_simple_text, parent, false)
            // The font is set only when a row is first inflated; recycled rows keep it, and only
            // their text is reset.
            ViewUtils.setTypeFont(view.rootView, view.context)
        }
        (view as TextView).text = getItem(position)
        return view
    }
}
