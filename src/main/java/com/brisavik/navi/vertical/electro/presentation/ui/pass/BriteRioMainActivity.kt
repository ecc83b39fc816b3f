/*
 * Hosts a Compose screen rendered by BriteRioMainRoute inside TDesignTheme and turns its callbacks
 * into navigation: station details, a registration flow launched for a result, and closing.
 * onCreate sets the content first, then starts observing common state from the Koin-provided view
 * model. A successful registration replaces this screen with the manage screen.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.pass

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.design.typography.TDesignTheme
import app.electro.nav.ElectroNavigator
import app.electro.pass.BriteRioMainRoute
import app.electro.pass.BriteRioMainViewModel
import com.brisavik.navi.vertical.electro.presentation.base.ElectroBaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class BriteRioMainActivity : ElectroBaseActivity() {

    /**
     * Koin resolves this lazily on first access, so every viewModel read returns the same
     * instance.
     */
    private val viewModelLazy = viewModel<BriteRioMainViewModel>()
    override val viewModel: BriteRioMainViewModel by viewModelLazy
    private fun observeState() = observeCommons(vm = viewModel)

    fun showStationDetail(id: Int) {
        // The numeric id is passed to the navigator as a string.
        ElectroNavigator.goToStationDetailPage(this@BriteRioMainActivity, id.toString(), false)
    }

    /**
     * Declaring the launcher as a property initializer registers it during construction, which
     * registerForActivityResult requires to happen before the activity is started.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleManageResult(result)
        }

    private fun handleManageResult(it: ActivityResult) {
        // Any result other than RESULT_OK, such as a cancelled registration, leaves the user on
        // this screen.
        if (it.resultCode == Activity.RESULT_OK) {
            startActivity(BriteRioManageActivity.newIntent(this@BriteRioMainActivity))
            // Finishing after starting the manage screen removes this screen from the back stack,
            // so pressing Back does not return here.
            finish()
        }
    }

    fun clickRegister() =
        resultLauncher.launch(BriteRioRegisterActivity.newIntent(this@BriteRioMainActivity))

    private fun initUI() {
        setComposeContent {
            TDesignTheme {
                BriteRioMainRoute(
                    viewModel = viewModel,
                    clickRegister = { clickRegister() },
                    showStationDetail = { id ->
                        showStationDetail(id)
                    },
                    finish = {
                        finish()
                    })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUI()
        observeState()
    }


    companion object {
        /**
         * Builds an explicit intent with no extras.
         */
        fun newIntent(context: Context): Intent =
            Intent(context, BriteRioMainActivity::class.java)
    }
}
