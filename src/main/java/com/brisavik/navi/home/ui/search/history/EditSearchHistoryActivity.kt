/*
 * Hosts a Compose screen for editing either recent destinations or search history, chosen by the
 * serializable "type" extra. The type is read twice: once for the Koin view model parameter, where
 * it defaults to SEARCH_HISTORY, and once in onCreate, where a missing type leaves the activity
 * without content. Without a network connection it only shows an error dialog that finishes the
 * activity. Otherwise it sets the content and observes the view model's error, loading and finish
 * signals, turning them into DialogUtil dialogs or closing the activity.
 */
package com.brisavik.navi.home.ui.search.history

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.compose.setContent
import com.brisavik.navi.home.ui.main.BaseActivity
import app.toast.DialogUtil
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import app.design.typography.TDesignTheme
import app.util2.DeviceUtils

class EditSearchHistoryActivity : BaseActivity(), KoinComponent {
  companion object {
    /**
     * The enum is Serializable, so it travels under the "type" key that both readers below look
     * up.
     */
    fun newIntent(context: Context, type: EditSearchHistoryType): Intent {
      return Intent(context, EditSearchHistoryActivity::class.java).apply {
        putExtra("type", type)
      }
    }
  }

  enum class EditSearchHistoryType {
    RECENT_DEST,
    SEARCH_HISTORY,
  }

  /**
   * Created lazily, so this parameter lambda runs on first access from onCreate, when the intent
   * is already set.
   */
  private val viewModel by viewModel<HistoryViewModel> {
    // Falls back to SEARCH_HISTORY when the intent carries no type
    val intentType = if (Build.VERSION.SDK_INT >= 33) {
      intent?.getSerializableExtra("type", EditSearchHistoryType::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent?.getSerializableExtra("type") as? EditSearchHistoryType
    }
    parametersOf(intentType ?: EditSearchHistoryType.SEARCH_HISTORY)
  }
  lateinit var type: EditSearchHistoryType

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Unlike the view model parameter, this read has no default, so a missing extra skips all
    // setup below.
    val intentType = if (Build.VERSION.SDK_INT >= 33) {
      intent?.getSerializableExtra("type", EditSearchHistoryType::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent?.getSerializableExtra("type") as? EditSearchHistoryType
    }

    // When the type is null, nothing is set, and the lateinit type stays uninitialized.
    if (intentType != null) {
      this.type = intentType

      if (DeviceUtils.isNetworkConnected(this)) {
        setContent {
          TDesignTheme {
            EditSearchHistoryScreen(viewModel, type, this@EditSearchHistoryActivity::onBackPressed)
          }
        }

        observeViewModel()
      } else {
        // Passing true hides the cancel button and makes confirm finish the activity.
        showErrorDialog(true)
      }
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        // Sends the toolbar home button through the same back handling as the system back button.
        onBackPressedDispatcher.onBackPressed()
        true
      }
      else -> {
        super.onOptionsItemSelected(item)
      }
    }
  }

  private fun observeViewModel() {
    with(viewModel) {
      // Observers are bound to this activity's lifecycle, so they stop when it is destroyed.
      showError().observe(this@EditSearchHistoryActivity) {
        showErrorDialog()
      }
      showLoading().observe(this@EditSearchHistoryActivity) {
        if (it) {
          with(DialogUtil) {
            this@EditSearchHistoryActivity.showLoading()
          }
        } else {
          DialogUtil.dismissLoading(this@EditSearchHistoryActivity)
        }
      }
      // Loading is dismissed on every emission, even false, and the activity closes only on true.
      finish.observe(this@EditSearchHistoryActivity) {
        DialogUtil.dismissLoading(this@EditSearchHistoryActivity)

        if (it) {
          finish()
        }
      }
    }
  }

  /**
   * By default the dialog has a close button and confirm only dismisses it.
   */
  private fun showErrorDialog(isNeedFinish: Boolean = false) {
    with(DialogUtil) {
      this@EditSearchHistoryActivity.showConfirmDialog(
        title = getString(res.R.string.toast_title_api_error_common),
        titleSize = designsystem.R.dimen.navi_ui_headline,
        msg = getString(res.R.string.toast_msg_api_error_common),
        iconRes = designsystem.R.drawable.navi_ic_48_warning,
        cancelBtnString = if (isNeedFinish) null else getString(designsystem.R.string.label_close),
        okBtnString = getString(common.R.string.label_confirm),
        positiveListener = { if (isNeedFinish) finish() }
      )
    }
  }
}
