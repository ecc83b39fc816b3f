/*
 * Holds a route's start and goal strings for binding.
 */
package app.ui.tripitem

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import binding.BindingViewModel

/**
 * Error Report Item RouteViewModel
 */
class RouteViewModel (
        start: String,
        goal: String
        ) : BindingViewModel() {

    /**
     * The value is set once at construction and exposed only as a read-only LiveData.
     */
    val routeStart: LiveData<String> = MutableLiveData<String>().apply {
        value = start
    }
    val routeGoal: LiveData<String> = MutableLiveData<String>().apply {
        value = goal
    }
}
