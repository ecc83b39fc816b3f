package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier
import org.koin.androidx.viewmodel.parameter.AndroidParametersHolder
import kotlin.reflect.KClass

/**
 * ViewModel Factory resolving the ViewModel from a given scope
 * @param scope - scope that holds ViewModel class
 * @param params parameters passed on together with the CreationExtras
 */
class ScopeViewModelFactory(
    private val kClass: KClass<out ViewModel>,
    private val scope: Scope,
    private val qualifier: Qualifier? = null,
    private val params: (() -> ParametersHolder)? = null,
) : ViewModelProvider.Factory {
    /**
     * modelClass is not used: the instance is always resolved from kClass in this scope, so the
     * unchecked cast to T holds only when both name the same class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Built once per create call so the definition can read both the supplied parameters and
        // the CreationExtras.
        val parameters = AndroidParametersHolder(params, extras)
        return scope.get(
            clazz = kClass,
            qualifier = qualifier,
            parameters = {
                parameters
            }
        ) as T
    }
}
