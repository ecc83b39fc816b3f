/*
 * Records screen analytics by launching one coroutine in the view model's scope for each call, and
 * each coroutine passes a page view or a click event to the repository's createStat.
 */
package com.kakao.i.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.kakao.i.TelteVio
import com.kakao.i.app.repository.MoaiRepository
import com.kakao.i.appserver.api as appApi

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.collect.api as moaiApi

class StatisticsViewModel : ViewModel() {

    /**
     * Built once for each view model from the TelteVio accessors and two API clients, which are
     * imported under aliases because both are named api.
     */
    private val repository = MoaiRepository(
            favor = TelteVio.getFavor(),
            api = appApi,
            moaiApi = moaiApi,
            telteVioAuth = TelteVio.getSuite().telteVioAuth
    )

    fun logPageView(packageName: String, pageType: String, name: String): Job {
        return viewModelScope.launch {
            repository.createStat(
                    pagePackage = packageName,
                    pageType = pageType,
                    pageName = name,
                    type = "PageView",
                    value = "ViewContent"
            )
        }
    }

    /**
     * Unlike a page view, a click carries an optional event value, passed as name; the returned
     * Job lets callers wait for the write or cancel it.
     */
    fun logClickEvent(packageName: String, pageType: String, name: String, eventValue: String?): Job {
        return viewModelScope.launch {
            repository.createStat(
                    pagePackage = packageName,
                    pageType = pageType,
                    pageName = name,
                    type = "Event",
                    name = eventValue,
                    value = "ClickContent"
            )
        }
    }

}
