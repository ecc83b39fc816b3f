/*
 * Holds the confirm dialog's settings and listeners, shared by the fragment and its Compose
 * screen. Most fields are plain vars that are read when needed. Only the checkbox state can be
 * observed: it is written through onCheckedChanged and exposed read-only as isChecked.
 */
package app.confirmdialog

import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.design.R

class ConfirmDialogViewModel : ViewModel() {

    var title: String? = null
    var msg: String? = null
    var textAlign: TextAlign? = null
    var msgColor: Int? = null
    var checkBoxTxt: String? = null

    var bgTouchCancelable = false
    var cancelable = false
    var iconRes: Int? = null
    var titleSizeRes: Int = R.dimen.navi_ui_title2
    var cancelBtnText: String? = null
    var okBtnText: String? = null
    var isWarning = false
    var leftPadding: Int? = null

    var negativeListener: ((checked: Boolean) -> Unit)? = null
    var positiveListener: ((checked: Boolean) -> Unit)? = null
    var dismissListener: (() -> Unit)? = null
    var cancelListener: ((checked: Boolean) -> Unit)? = null

    /**
     * Starts as false, so a cancel before any toggle passes false to the cancel listener; setting
     * the value must happen on the main thread.
     */
    private val _isChecked = MutableLiveData(false)
    val isChecked: LiveData<Boolean> = _isChecked

    fun onCheckedChanged(isChecked: Boolean) {
        _isChecked.value = isChecked
    }
}
