/*
 * Base ViewModel holding a progress LiveData and offering coroutine launchers tied to
 * viewModelScope.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.livedata.LiveDataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel(), LiveDataHelper, org.koin.core.component.KoinComponent {

    val progress:LiveData<Boolean> = createLiveData()

    fun showProgress() {
        progress.update(true)
    }

    fun hideProgress() {
        progress.update(false)
    }

    /**
     * Sets progress true, runs block, then sets it false once block returns; returns the launched
     * Job.
     */
    fun launchWithProgress(block:suspend CoroutineScope.()->Unit) = viewModelScope.launch {
        showProgress()
        block()
        hideProgress()
    }

    /**
     * Runs block on viewModelScope without touching progress.
     */
    fun launch(block:suspend CoroutineScope.()->Unit) = viewModelScope.launch {
        block()
    }

}
