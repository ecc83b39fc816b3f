/*
 * Row view model for an error report item. It pushes bound data into a LiveData and hands its
 * stored item to the delete callback when clicked.
 */
package app.ui.tripitem

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.livedata.LiveDataHelper
import app.report2.ErrorReportItem
import binding.BindingViewModel

/**
 * Error Report Item Delete ViewModel
 */
class ItemDeleteViewModel(
        item: ErrorReportItem,
        val delete: (ErrorReportItem) -> Unit
        ) : BindingViewModel(), LiveDataHelper {

    /**
     * Set from the constructor and not changed by onBind, so this is the object that onClickDelete
     * passes on.
     */
    var item = item
    val data: LiveData<ErrorReportItem> = MutableLiveData()

    /**
     * Only an ErrorReportItem updates data. A null value or any other type is ignored.
     */
    override fun onBind(context: Context, initData: Any?) {
        initData?.let {
            if (it is ErrorReportItem) {
                data.update(it)
            }
        }
    }

    /**
     * Passes item, not the value held in data.
     */
    fun onClickDelete(@Suppress("UNUSED_PARAMETER") v: View) {
        delete.invoke(item)
    }
}
