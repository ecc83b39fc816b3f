/*
 * Holds two LiveData values for an error report screen: a version label and a flag saying whether
 * there is a new error report. update() sets the flag from the injected ErrorCaptureCleaner call,
 * and showErrorReport() sets it back to false. Both go through LiveDataHelper's update.
 */
package app.errorreport

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.config.server.AppConfig
import app.livedata.LiveDataHelper
import app.navi.setting.ErrorCaptureCleaner
import app.sdk.usecase.GetSdkVersionUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorReportViewModel: ViewModel(), KoinComponent, LiveDataHelper {
    private val getSdkVersionUseCase: GetSdkVersionUseCase by inject()
    private val useCase: ErrorCaptureCleaner by inject()

    private val _newErrorReport = MutableLiveData<Boolean>()
    val isNewErrorReport: LiveData<Boolean> = _newErrorReport

    /**
     * The label is built once, when the view model is created, from the SDK version use case and
     * the app version code, and nothing here rebuilds it.
     */
    private val _versionText= MutableLiveData<String>().apply {
        value = "sdk ${getSdkVersionUseCase()} / vc ${AppConfig.APP_VERSION_CODE}"
    }
    val versionText: LiveData<String>
        get() = _versionText

    private fun refreshErrorReport() {
        _newErrorReport.update(useCase())
    }

    fun showErrorReport() {
        _newErrorReport.update(false)
    }

    fun update() {
        refreshErrorReport()
    }
}
