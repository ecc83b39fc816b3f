/*
 * Shows the folder list as a Compose screen inside the design theme, with the view model and
 * analytics tracker supplied by Koin; the activity closes itself with a cancelled result when the
 * screen's close callback fires.
 */
package com.brisavik.navi.home.ui.folder.list

import app.analytics3.TiaraTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import com.brisavik.navi.home.util.updateFullScreen
import myfolder.MyFolderScreen
import myfolder.MyFolderViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R
import app.design.typography.TDesignTheme

class MyFolderActivity : AppCompatActivity() {
    private val viewModel by viewModel<MyFolderViewModel>()
    private val analyticsTracker by inject<TiaraTracker>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any restore from saved state ends the activity at once, so the screen is built only on a
        // fresh launch and never from restored state.
        if (savedInstanceState != null) {
            finish()
            return
        }

        window.updateFullScreen(true)
        setContent {
            TDesignTheme {
                MyFolderScreen(
                    analyticsTracker = analyticsTracker,
                    allFoldersName = getString(R.string.txt_all_folders),
                    viewModel = viewModel
                ) {
                    // The caller sees this close as a cancel.
                    setResult(RESULT_CANCELED)
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * The intent carries no extras, so the screen gets all its data from the injected view
         * model.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, MyFolderActivity::class.java)
        }
    }
}
